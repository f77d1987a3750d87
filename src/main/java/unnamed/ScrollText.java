/*
 * Shows wrapped text in a clipped viewport that scrolls one line at a time on key codes -1 and -2.
 * A Scrollbar tracks the offset in pixels, and every occurrence of a substring can be highlighted.
 * setText rewraps the text to the current width and resets the scroll state; setWidth reapplies
 * the stored text so the wrap follows the new width. topLine is the first visible line.
 * bottomReached switches paint between top-aligned drawing with one extra line below and
 * bottom-aligned drawing with one extra line above.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling text item. It supports changing the text at runtime and seeking
 * to a specific character in the text.
 */
public final class ScrollText extends TextItem implements KeyHandler, ItemProvider {
	/**
	 * The value is 0 or 1. scrollDown sets it to 1 near the last line, and it returns to 0 only
	 * when scrolling back to the top or on setText and seekTo.
	 */
	private int bottomReached = 0;
	private String[] lines = null;
	private Scrollbar scrollBar;
	private int topLine = 0;
	private String highlightText = null;
	private boolean clipping = true;
    private Hint[] items;
    
	public ScrollText() {
		this.scrollBar = new Scrollbar();
	}

	public final void paint(Graphics g, int xMom, int yMom) {
		if (!isEnabled() || lines == null) {
			return;
		}

		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		int newClipX = xMom + getX();
		int newClipY = yMom + getY();

		if (clipping) {
			g.setClip(newClipX, newClipY, getWidth(), getHeight());
		}

		g.setColor(Theme.getInstance().getBackgroundColor());
		g.fillRect(newClipX, newClipY, getWidth(), getHeight());

		// This is the number of whole lines that fit, capped at the number of lines. For example,
		// with a height of 50 and a font 12 high it is 4, leaving a yMargin of 2.
		int lineCount = getHeight() / Theme.getInstance().getFont().getHeight();

		if (this.lines.length < lineCount) {
			lineCount = this.lines.length;
		}

		int yMargin = getHeight() - (lineCount * Theme.getInstance().getFont().getHeight());
		int startDrawingLine = 0;
		int stopDrawingLine = lineCount;

		// Top-aligned mode draws one more, partly visible line below, if one exists.
		// Bottom-aligned mode starts at -1, which draws the line above topLine at y = yMargin
		// minus the font height, so only its bottom yMargin pixels show.
		if (this.bottomReached == 0) {
			// Not scrolled to bottom, draw 1 more line
			yMargin = 0;

			if ((this.topLine + lineCount) < this.lines.length) {
				stopDrawingLine++;
			}
		} else if (this.topLine > 0) {
			startDrawingLine--;
		}

		int fontHeight = Theme.getInstance().getFont().getHeight();

		if (isRightToLeft()) {
			for (int i = startDrawingLine; i < stopDrawingLine; i++) {
				String s1 = lines[i + this.topLine];

				if (highlightText != null && highlightText.length() > 0) {
					g.setColor(Theme.getInstance().getSelectionColor());
					int ind = -1;

					// Each search resumes one character after the last match, so overlapping
					// matches are also highlighted. The rectangle's offset is the pixel width of
					// the text before the match, measured from the right edge in right-to-left
					// mode.
					while ((ind = s1.indexOf(highlightText, ind + 1)) > -1) {
						String s2 = s1.substring(0, ind);
						int hlOffs = Theme.getInstance().getFont().stringWidth(s2);
						int hlw = Theme.getInstance().getFont().stringWidth(this.highlightText);
						g.fillRect(newClipX + getWidth() - hlOffs - hlw, newClipY
								+ (i * fontHeight) + yMargin, hlw,
								Theme.getInstance().getFont().getHeight());
					}
				}

				Theme.getInstance().getFont().drawString(
						g,
						s1,
						newClipX + getWidth(),
						newClipY + (i * fontHeight) + yMargin,
						true);
			}

			// The scrollbar appears only when the text is taller than the viewport; it sits at the
			// left edge here and at the right edge in left-to-right mode.
			if (getHeight() < (fontHeight * this.lines.length)) {
				this.scrollBar.paint(g, newClipX, newClipY);
			}
		} else {
			for (int i = startDrawingLine; i < stopDrawingLine; i++) {
				String s1 = lines[i + this.topLine];

				if (highlightText != null && highlightText.length() > 0) {
					g.setColor(Theme.getInstance().getSelectionColor());
					int ind = -1;

					while ((ind = s1.indexOf(highlightText, ind + 1)) > -1) {
						String s2 = s1.substring(0, ind);
						int hlOffs = Theme.getInstance().getFont().stringWidth(s2);
						int hlw = Theme.getInstance().getFont().stringWidth(this.highlightText);
						g.fillRect(newClipX + hlOffs, newClipY
								+ (i * fontHeight) + yMargin, hlw,
								Theme.getInstance().getFont().getHeight());
					}
				}

				Theme.getInstance().getFont().drawString(
						g,
						s1,
						newClipX,
						newClipY + (i * fontHeight) + yMargin,
						false);
			}

			if (getHeight() < (fontHeight * this.lines.length)) {
				this.scrollBar.paint(g, newClipX
						+ (getWidth() - this.scrollBar.getWidth()), newClipY);
			}
		}

		if (clipping) {
			g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
		}
	}

	/**
	 * This does nothing when all the text fits. For example, with 10 lines and 4 visible,
	 * bottomReached becomes 1 when topLine reaches 5, and topLine stops at 6. A clamped step
	 * leaves the scrollbar offset unchanged.
	 */
	public final void scrollDown() {
		if (lines == null || getHeight() >= (Theme.getInstance().getFont().getHeight() * lines.length)) {
			return;
		}

		int lineCount = getHeight() / Theme.getInstance().getFont().getHeight();
		this.topLine++;

		if (this.topLine > (lines.length - lineCount)) {
			this.topLine = (this.lines.length - lineCount);
		} else {
			int bottomLine = (this.topLine + (getHeight() / Theme.getInstance().getFont().getHeight()));

			if (bottomLine == (this.lines.length - 1)) {
				this.bottomReached = 1;
			}

			this.scrollBar.setOffset(this.topLine * Theme.getInstance().getFont().getHeight());
		}
	}

	/**
	 * topLine stops at 0, and arriving there switches paint back to top-aligned mode.
	 */
	public final void scrollUp() {
		if (lines == null || getHeight() >= (Theme.getInstance().getFont().getHeight() * lines.length)) {
			return;
		}

		this.topLine--;

		if (this.topLine < 0) {
			this.topLine = 0;
		} else {
			if (this.topLine == 0) {
				this.bottomReached = 0;
			}

			this.scrollBar.setOffset(this.topLine * Theme.getInstance().getFont().getHeight());
		}
	}

	/**
	 * The wrap uses getWidth, so the width should be set first. The scrollbar total is the pixel
	 * height of all lines, which matches the pixel offsets passed by the scroll methods.
	 */
	public final void setText(String t) {
		if (t == null) {
			throw new IllegalArgumentException("null");
		}

		super.setText(t);
		this.lines = null;
		this.lines = ResourceArchive.wrapText(t,
				Theme.getInstance().getFont(), getWidth(), 0);
		this.scrollBar.setOffset(0);
		this.topLine = 0;
		this.scrollBar.setTotal(Theme.getInstance().getFont().getHeight() * lines.length);
		this.bottomReached = 0;
	}

	/**
	 * The wrapped lines are joined back together and lines equal to "-" are skipped. Newlines are
	 * therefore lost and each word keeps its trailing space.
	 */
	public final String getText() {
		StringBuffer sb = new StringBuffer();
		String s;

		for (int i = 0; i < lines.length; i++) {
			if (!(s = lines[i]).equals("-")) {
				sb.append(s);
			}
		}

		return sb.toString();
	}

	/**
	 * Line lengths are subtracted until the index falls inside a line, then the view restarts from
	 * the top and scrolls down that many lines, so clamping and bottomReached apply. For example,
	 * with lengths 10, 10 and 10 and index 25, it scrolls down twice. An index past the end
	 * changes nothing.
	 */
	public final void seekTo(int index) {
		if (this.lines == null) {
			return;
		}

		for (int i = 0; i < lines.length; i++) {
			index -= lines[i].length();

			if (index < 0) {
				if (this.clipping) {
					this.bottomReached = topLine = 0;

					for (int i2 = 0; i2 < i; i2++) {
						scrollDown();
					}
				}

				return;
			}
		}
	}

	public final void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		this.scrollBar.setHeight(height);
		// The scrollbar's height and page size are both the viewport height in pixels, the same
		// unit as its offset and total.
		this.scrollBar.setPageSize(height);
	}

	public final int getHeight() {
		if (this.clipping) {
			return super.getHeight();
		}

		return this.lines.length * Theme.getInstance().getFont().getHeight();
	}

	public final void setWidth(int width) {
		super.setWidth(width);
		// This uses the stored original text, not the rebuilt string from this class's getText.
		this.setText(super.getText());
	}

	public final void setHighlightText(String hlText) { this.highlightText = hlText; }

	public final void setItems(Hint[] items) {
		this.items = items;
	}

	public final Hint[] getItems() {
		return this.items;
	}
	
	/**
	 * Any other key code is ignored.
	 */
	public final void handleKey(int keyCode) {
		if (keyCode == -1) { // up
			this.scrollUp();
		} else if (keyCode == -2) {
			this.scrollDown();
		}
	}
}
