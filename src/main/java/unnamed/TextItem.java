/*
 * Base class for text widgets; holds the text, initially empty.
 */
package unnamed;

public abstract class TextItem extends Widget {
	private String text = "";
	private Font font = null;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
}
