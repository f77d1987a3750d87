/*
 * Draws wrapped, multi-line text, optionally with an icon frame from the theme's sprite sheet
 * beside the first line, and mirrors the layout for right-to-left. setText and setWidth rewrap the
 * text into lines, indenting the first line by the frame width when an icon is set. getHeight is
 * derived from the line count. The class also stores a CallSpec handler, which it never calls
 * itself.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextLabel extends TextItem {
	private String[] lines = null;
	/**
	 * -1 means no icon. setIcon does not rewrap, so the icon must be set before setText or
	 * setWidth for the first-line indent to apply.
	 */
	private int icon = -1;
	private CallSpec handler;
	
	public TextLabel() {
	}
	
	public TextLabel(String text) {
		this.setText(text);
	}

	public void paint(Graphics g, int xMom, int yMom) {
		if (!isEnabled()) {
			return;
		}

		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		int newClipX = xMom + getX();
		int newClipY = yMom + getY();
		SpriteSheet bulletImage = null;

		// Text alone is drawn when there is no sprite sheet or no icon. The assignment inside the
		// condition keeps the sheet for the icon branch.
		if ((bulletImage = Theme.getInstance().getIcons()) == null || icon == -1) {
			if (isRightToLeft()) {
				for (int i = 0; i < lines.length; i++) {
					Theme.getInstance().getFont().drawString(g, lines[i],
							newClipX + getWidth(),
							newClipY + (Theme.getInstance().getFont().getHeight() * i),
							true);
				}
			} else {
				for (int i = 0; i < lines.length; i++) {
					Theme.getInstance().getFont().drawString(g, lines[i], newClipX,
							newClipY + (Theme.getInstance().getFont().getHeight() * i), false);
				}
			}
		} else {
			if (isRightToLeft()) {
				// In right-to-left mode the first line ends one frame width before the right edge,
				// and the frame is drawn flush against that edge.
				Theme.getInstance().getFont().drawString(g,
						lines[0], newClipX + getWidth() - bulletImage.getFrameWidth(),
						newClipY, true);

				for (int i = 1; i < lines.length; i++) {
					Theme.getInstance().getFont().drawString(g, lines[i],
							newClipX + getWidth(),
							newClipY + (Theme.getInstance().getFont().getHeight() * i),
							true);
				}

				bulletImage.drawFrame(g, newClipX + (getWidth() - bulletImage.getFrameWidth()), newClipY, icon);
			} else {
				Theme.getInstance().getFont().drawString(g, lines[0],
						newClipX + bulletImage.getFrameWidth(), newClipY, false);

				for (int i = 1; i < lines.length; i++) {
					Theme.getInstance().getFont().drawString(g, lines[i], newClipX,
							newClipY + (Theme.getInstance().getFont().getHeight() * i),
							false);
				}

				bulletImage.drawFrame(g, newClipX, newClipY, icon);
			}
		}

		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}

	public final void setText(String text) {
		super.setText(ResourceArchive.trimTrailing(text));

		// When an icon is set, wrapping reads the frame width from the theme's sprite sheet, so
		// that sheet must exist at this point.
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
	 * Empty text has a height of 0; otherwise the height is one font height for each wrapped line.
	 */
	public final int getHeight() {
		if (this.getText().length() == 0) {
			return 0;
		} else {
			return Theme.getInstance().getFont().getHeight() * lines.length;
		}
	}

	public final void setIcon(int icon) {
		this.icon = icon;
	}

	public final void setHeight(int w) {
		// Height follows the wrapped text
	}

	public final void setWidth(int width) {
		super.setWidth(width);

		if (icon != -1) {
			this.lines = ResourceArchive.wrapText(this.getText(),
					Theme.getInstance().getFont(), width,
					Theme.getInstance().getIcons().getFrameWidth());
		} else {
			this.lines = ResourceArchive.wrapText(this.getText(),
					Theme.getInstance().getFont(), width, 0);
		}
	}
	
	public void setHandler(CallSpec handler) {
		this.handler = handler;
	}
	
	public CallSpec getHandler() {
		return this.handler;
	}
}
