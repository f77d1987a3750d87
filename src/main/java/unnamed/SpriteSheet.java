/*
 * Reads a strip of equal-sized frames laid side by side in one image and draws one frame at a
 * time. load takes the frame width and height as two big-endian ints, places the remaining bytes
 * after the fixed prefix and decodes the result as an image. drawFrame cuts frame id from x = id *
 * frameWidth at the top of the image.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteSheet {

    private static final byte[] prefix = {};

    private Image image = null;

    private int frameWidth;
    private int frameHeight;

    private SpriteSheet() {
        super();
    }

    public final int getFrameWidth() {
        return frameWidth;
    }

    /**
     * Returns null when reading or decoding fails; the exception is only printed.
     */
    public static SpriteSheet load(byte[] resourceImage) {
        try {
            SpriteSheet spriteSheet = new SpriteSheet();
    
            DataInputStream imageReader =
                new DataInputStream(new ByteArrayInputStream(resourceImage));
    
            spriteSheet.frameWidth = imageReader.readInt();
            spriteSheet.frameHeight = imageReader.readInt();
    
            byte[] imageBuffer = new byte[imageReader.available() + 4];
    
            System.arraycopy(prefix, 0, imageBuffer, 0, prefix.length);
    
            imageReader.read(
                imageBuffer, prefix.length, imageBuffer.length - prefix.length);
            spriteSheet.image = Image.createImage(imageBuffer, 0, imageBuffer.length);
            imageReader.close();

            return spriteSheet;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public final void drawFrame(Graphics g, int x, int y, int id) {
        // Frames whose left edge is at or past the image width are skipped: with width 16 on a
        // 64-pixel image, ids 0 to 3 draw and 4 does not.
        if (id * frameWidth < image.getWidth()) {
            g.drawRegion(image, id * frameWidth, 0,
                frameWidth, frameHeight, Sprite.TRANS_NONE,
                x, y, 0);
        }
    }

}
