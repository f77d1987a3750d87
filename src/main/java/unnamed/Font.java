package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The font of a theme: its data picks the host font's face, style and size,
 * and gives the colour that the text is drawn in.
 */
public final class Font {

	private javax.microedition.lcdui.Font font;
	private int color;

	private Font() {
	}

	public static Font load(byte[] data) {
		try {
			Font result = new Font();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			result.font = javax.microedition.lcdui.Font.getFont(in.read(), in.read(), in.read());
			result.color = in.readInt();
			in.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final int getHeight() {
		return font.getHeight();
	}

	// Height of a line with the space below it
	public final int getLineHeight() {
		return font.getHeight() + 2;
	}

	public final int stringWidth(String text) {
		return font.stringWidth(text);
	}

	public final int charWidth(char ch) {
		return font.charWidth(ch);
	}

	public final int getTextWidth(String text) {
		return font.stringWidth(text);
	}

	/*
	 * Draws the text in the font's colour; if rtl, x is the right edge of the text.
	 */
	public final void drawString(Graphics g, String text, int x, int y, boolean rtl) {
		g.setFont(font);
		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | (rtl ? Graphics.RIGHT : Graphics.LEFT));
	}

	public final void drawText(Graphics g, String text, int x, int y, boolean rtl) {
		drawString(g, text, x, y, rtl);
	}
}
