/*
 * Loads a theme from a resource into a new instance by reading a skipped header and then a counted
 * run of type-tagged chunks holding the font, frame, sprite sheet, images and colours. The shared
 * instance is whatever setInstance last stored, so getInstance returns null until it is called.
 * Read or parse errors are only printed, leaving the fields that were not reached at null or 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Theme holds the font, frame, icons, images and colours loaded from a resource,
 * shared through a global instance.
 */
public final class Theme {
    
	private SkinFrame borders = null;

	/**
	 * The general-purpose font of the theme.
	 */
	private Font font = null;

	/**
	 * The spritesheet for looking up icons in the UI.
	 */
	private SpriteSheet icons = null;

	private int backgroundColor = 0;
	private int lineColor = 0;
	private int selectionColor = 0;
	private int scrollbarColor = 0;

	private Image cursorImage = null;
	private Image backImage = null;
	
	private static Theme instance;

	private Theme() {
	}

	public final SkinFrame getBorders() {
		return borders;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final int getScrollbarColor() {
		return scrollbarColor;
	}

	public final int getLineColor() {
		return lineColor;
	}

	public final int getSelectionColor() {
		return selectionColor;
	}

	/**
	 * Return the default font to use for drawing text on the screen in this
	 * theme.
	 */
	public final Font getFont() {
		return font;
	}
	
	public final Image getCursorImage() {
		return cursorImage;
	}
	
	public final Image getBackImage() {
		return backImage;
	}

	public final SpriteSheet getIcons() {
		return icons;
	}


	/**
	 * Any exception while reading or parsing is printed and the partly filled theme is still
	 * returned; the stream is closed only on success.
	 */
	public static Theme loadFromResource(final String resource_file) {
		Theme result = new Theme();
		InputStream in = null;
		try {	
			in = result.getClass().getResourceAsStream(resource_file);
			byte[] bytes = ResourceArchive.readAll(in);
			result.parse(bytes);
			in.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static Theme getInstance() {
		return instance;
	}

	/**
	 * Loads the theme of the given level.
	 */
	public static Theme getInstance(final String level) {
		// For level "1" this loads "/theme1"; the result is a new Theme and is not installed as
		// the shared instance.
		return loadFromResource("/theme" + level);
	}
	
	public static void setInstance(final Theme theme) {
		instance = theme;
	}

	private void parse(final byte[] data) {
		try  {
			final ByteArrayInputStream inBuffer = new ByteArrayInputStream(data);
			final DataInputStream in = new DataInputStream(inBuffer);
			
			// The leading byte and UTF string are read and discarded.
			in.read();
			in.readUTF();
		
			// The chunk count is a single byte, so at most 255 chunks are read.
			int numChunks = in.read();
			
			for (int i = 0; i < numChunks; i++) {
				// Only listed types consume their payload, so the stream stays aligned only if
				// every chunk has one of these types.
				int type = in.read();
				switch (type) {
				case 1: // Font
					// Types 1 to 8 carry an int length followed by that many bytes.
					final byte[] bytes = new byte[in.readInt()];
					in.read(bytes);
					font = Font.load(bytes);
					break;
				case 2: // SkinFrame
					final byte[] bytes2 = new byte[in.readInt()];
					in.read(bytes2);
					borders = SkinFrame.load(bytes2);
					break;
				case 3: // Sprite sheet
					final byte[] bytes3 = new byte[in.readInt()];
					in.read(bytes3);
					icons = SpriteSheet.load(bytes3);
					break;
				case 4: // Cursor image
					final byte[] bytes4 = new byte[in.readInt()];
					in.read(bytes4);
					cursorImage = Image.createImage(bytes4, 0, bytes4.length);
					break;
				case 5: // Back image
					final byte[] bytes5 = new byte[in.readInt()];
					in.read(bytes5);
					backImage = Image.createImage(bytes5, 0, bytes5.length);
					break;
				case 6:
					final byte[] bytes6 = new byte[in.readInt()];
					in.read(bytes6);
					Image.createImage(bytes6, 0, bytes6.length);
					break;
				case 7:
					final byte[] bytes7 = new byte[in.readInt()];
					in.read(bytes7);
					Image.createImage(bytes7, 0, bytes7.length);
					break;
				case 8:
					final byte[] bytes8 = new byte[in.readInt()];
					in.read(bytes8);
					Image.createImage(bytes8, 0, bytes8.length);
					break;
				case 50:
					backgroundColor = in.readInt();
					break;
				case 51:
					selectionColor = in.readInt();
					break;
				case 52:
					scrollbarColor = in.readInt();
					break;
				case 53:
					lineColor = in.readInt();
					break;
				case 54:
					// Types 54 to 56 are read and dropped so the following chunk starts at the
					// right byte.
					in.readInt();
					break;
				case 55:
					in.readInt();
					break;
				case 56:
					in.readInt();
					break;
				}
			}
			
			in.close();
			inBuffer.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
