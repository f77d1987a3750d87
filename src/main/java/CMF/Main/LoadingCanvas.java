/*
 * Full-screen placeholder that draws a centered "Loading..." text, grey bands at the top and
 * bottom, a white inset frame, a "CMF" tag at the bottom right and an optional label at the top
 * left.
 */
package CMF.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LoadingCanvas extends Canvas {
	private String label;

	public LoadingCanvas() {
		setFullScreenMode(true);
	}

	public LoadingCanvas(String label) {
		setFullScreenMode(true);
		
		this.label = label;
	}

	protected final void paint(Graphics g) {
		g.setColor(0x0000000);
		String message = "Loading...";
		int sw = g.getFont().stringWidth(message);
		int h = g.getFont().getHeight();

		/*
		 * Write initial message.
		 */
		g.drawString(message, (getWidth() - sw) / 2, (getHeight() - h) / 2, 0x0);

		/*
		 * Draw grey gradient bands at the top and bottom.
		 */
		for (int i = 171; i < 255; i += 3) {
			g.setColor(i, i, i);
			g.fillRect(0, i - 171, getWidth(), 3);
		}
		
		for (int i = 171; i < 255; i += 3) {
			g.setColor(i, i, i);
			g.fillRect(0, (getHeight() - i) + 171, getWidth(), 3);
		}

		g.setColor(0x00FFFFFF);
		// The frame is inset by one font height on every side.
		g.drawRect(h, h, getWidth() - (2 * h), getHeight() - (2 * h));

		message = "CMF";
		sw = g.getFont().stringWidth(message);
		g.drawString(message, getWidth() - sw, getHeight() - h, 0x0);
		
		/*
		 * Draw status-label, if any.
		 */
		if(label != null) {
			g.drawString(label, 0, 0, 0);
		}
	}
}
