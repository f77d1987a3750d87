/*
 * Draws a checkbox whose text is wrapped into lines, using the shared Theme's font, selection
 * colour and images, and mirrors the layout for right-to-left. setText and setWidth both rewrap
 * the text into lines. paint and getHeight read those lines, so one of the two setters must run
 * before painting. Height always follows the line count, and setHeight does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A checkbox item. It keeps whether it is checked and wraps its text. If
 * either checkbox image is unset, a simple square is drawn instead, filled
 * when checked.
 */
public final class CheckBox extends TextItem implements Selectable {
	private boolean checked = false;
	private boolean selected = false;
	private String[] lines = null;
	private int gap = 0;
	/**
	 * This field is private and is never assigned in this class, so setText always wraps with a
	 * first-line indent of 0.
	 */
	private int icon = -1;

	public CheckBox() {
	}

	public CheckBox(String text) {
        this.setText(text);
	}

	public final void paint(Graphics g, int xMom, int yMom) {
		// Nothing is drawn without a font, because every position below is derived from the font
		// height.
		if (!isEnabled() || Theme.getInstance().getFont() == null) {
			return;
		}

		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		int newClipX = xMom + getX();
		int newClipY = yMom + getY();
		// lineHeight also sets the width of the square column that holds the toggle, so the first
		// line starts lineHeight in from the leading edge.
		int lineHeight = Theme.getInstance().getFont().getHeight();

		g.setColor(Theme.getInstance().getSelectionColor());

		if (selected) {
			g.fillRect(newClipX, newClipY, getWidth(), getHeight());
		}

		g.setColor(0x00000000);
		if (isRightToLeft()) {
			// In right-to-left mode the first line ends lineHeight before the right edge to leave
			// room for the toggle there. Later lines use the full width.
			Theme.getInstance().getFont().drawString(g,
					lines[0], newClipX + getWidth() - lineHeight, newClipY,
					true);

			for (int i = 1; i < lines.length; i++) {
				Theme.getInstance().getFont().drawString(g, lines[i], newClipX + getWidth(),
						newClipY + (lineHeight * i), true);
			}

			// Images are used only when both are set: the cursor image means checked and the back
			// image means unchecked, each centred in the lineHeight square. For example, with
			// lineHeight 16 and an image 10 wide, x is width minus 13, so the image spans the 3rd
			// to 13th pixels from the right.
			if (Theme.getInstance().getBackImage() != null && Theme.getInstance().getCursorImage() != null) {
				if (checked) {
					g.drawImage(Theme.getInstance().getCursorImage(),
							(this.getWidth() - ((lineHeight + Theme.getInstance().getCursorImage().getWidth()) / 2)) + newClipX,
							newClipY + ((lineHeight - Theme.getInstance().getCursorImage().getHeight()) / 2),
							0);
				} else {
					g.drawImage(Theme.getInstance().getBackImage(),
							(this.getWidth() - ((lineHeight + Theme.getInstance().getBackImage().getWidth()) / 2)) + newClipX,
							newClipY + ((lineHeight - Theme.getInstance().getBackImage().getHeight()) / 2),
							0);
				}
			} else {
				if (checked) {
					// The fallback square is half the line height, inset by a quarter. With
					// lineHeight 16 it is 8 by 8 and sits 4 px from the column's edges.
					g.fillRect(newClipX + this.getWidth() - lineHeight + lineHeight / 4,
							newClipY + lineHeight / 4, lineHeight / 2, lineHeight / 2);
				} else {
					g.drawRect(newClipX + this.getWidth() - lineHeight + lineHeight / 4,
							newClipY + lineHeight / 4, lineHeight / 2, lineHeight / 2);
				}
			}
		} else {
			Theme.getInstance().getFont().drawString(g, lines[0], newClipX + lineHeight, newClipY,
					false);

			for (int i = 1; i < lines.length; i++) {
				Theme.getInstance().getFont().drawString(g, lines[i], newClipX, newClipY + (lineHeight * i),
						false);
			}

			if (Theme.getInstance().getBackImage() != null && Theme.getInstance().getCursorImage() != null) {
				if (checked) {
					g.drawImage(Theme.getInstance().getCursorImage(),
							newClipX + ((lineHeight - Theme.getInstance().getCursorImage().getWidth()) / 2),
							newClipY + ((lineHeight - Theme.getInstance().getCursorImage().getHeight()) / 2),
							0);
				} else {
					g.drawImage(Theme.getInstance().getBackImage(),
							newClipX + ((lineHeight - Theme.getInstance().getBackImage().getWidth()) / 2),
							newClipY + ((lineHeight - Theme.getInstance().getBackImage().getHeight()) / 2),
							0);
				}
			} else {
				if (checked) {
					g.fillRect(newClipX + lineHeight / 4, newClipY + lineHeight / 4,
							lineHeight / 2, lineHeight / 2);
				} else {
					g.drawRect(newClipX + lineHeight / 4, newClipY + lineHeight / 4,
							lineHeight / 2, lineHeight / 2);
				}
			}
		}

		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}

	public final void setChecked(boolean state) {
		this.checked = state;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	public final void setText(String t) {
        // Trailing spaces are removed before wrapping. The wrap uses the current width, so a later
        // setWidth wraps the text again.
        super.setText(ResourceArchive.trimTrailing(t));
        
		if (icon != -1) {
			this.lines = ResourceArchive.wrapText(this.getText(),
					Theme.getInstance().getFont(), getWidth(),
					Theme.getInstance().getIcons().getFrameWidth());
		} else {
			this.lines = ResourceArchive.wrapText(this.getText(),
					Theme.getInstance().getFont(), getWidth(), 0);
		}
	}

	/**
	 * Returns the rendering height of the widget: one font height per wrapped
	 * line, or 0 when the text is empty.
	 */
	public final int getHeight() {
		if (this.getText().length() == 0) {
			return 0;
		} else {
			return (Theme.getInstance().getFont().getHeight() * lines.length);
		}
	}

	public final void setHeight(int h) {
		// Height follows the wrapped text
	}

	/**
	 * Sets the CheckBox's horizontal bounds. Affects pretty much the text
	 * wrap width and the toggle's position within the widget.
	 */
	public final void setWidth(int w) {
		super.setWidth(w);

		// Unlike setText, this method indents the first line by the back image's width whenever
		// that image is set.
		if (Theme.getInstance().getBackImage() != null) {
			this.lines = ResourceArchive.wrapText(this.getText(),
				Theme.getInstance().getFont(), w,
				Theme.getInstance().getBackImage().getWidth());
		} else {
			this.lines = ResourceArchive.wrapText(this.getText(),
				Theme.getInstance().getFont(), w, 0);
		}
	}

	public final void setSelected(boolean state) { this.selected = state; }
	public final boolean isSelected() { return this.selected; }
}
