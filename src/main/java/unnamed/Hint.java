package unnamed;

/**
 * A hint is a short text shown to the user, with a kind that tells on which side it belongs.
 */
public final class Hint extends CallSpec {
    
	private String text;
    private int kind;

    public Hint() {
        text = "";
        kind = 0;
	}
    
    public Hint(final int kind) {
        text = "";
        this.kind = kind;
    }

    public final void setText(final String text) {
		this.text = text;
	}

    public final String getText() {
		return text;
	}

    public final int getKind() {
        return kind;
    }
}
