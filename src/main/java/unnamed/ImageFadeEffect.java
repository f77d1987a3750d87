/*
 * Runs a fade built from two images. The constructor copies the current TransitionView image into
 * an ARGB buffer sized to the next image, then sets step 15 and delay 34. Each draw call raises
 * alpha and renders the buffer at that alpha, then shows the next image once per remaining repeat,
 * then renders the buffer with falling alpha; after that draw paints nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageFadeEffect extends ImageAnimation {

    private int[]  pixels;
    private int    alpha = 0;

    private int    width;
    private int    height = 0;
    private Image  frame = null;

    public ImageFadeEffect(TransitionView transitionView, Image nextImage) {
        super(transitionView, nextImage);

        width = nextImage.getWidth();
        height = nextImage.getHeight();
        pixels = new int[width * height];

        Image curImage = TransitionView.getImage(transitionView);
        // The current image must be at least as wide and tall as the next one, since getRGB reads
        // a region of the next image's size from it.
        curImage.getRGB(pixels, 0, width, 0, 0, width, height);

        setImage(nextImage);
        setStep(15);
        setDelay(34);
    }

    // Fades in, holds the image for the remaining repeats, then fades out.
    public final void draw(Graphics g, int x, int y) {
        // With step 15 the fade-in takes 17 calls (15 up to 255), the hold 15 calls at the default
        // repeats, and the fade-out 17 more.
        if (alpha < 255) {
            alpha = alpha + getStep();
            applyAlpha(pixels, alpha);

            frame = Image.createRGBImage(pixels, width, height, true);
            g.drawImage(frame, x, y, 0);
        } else {
            if (getRepeats() > 0) {
                setRepeats(getRepeats() - 1);
                retreat();

                g.drawImage(getImage(), x, y, 0);
            } else if (alpha < 510) {
                alpha = alpha + getStep();
                // 510 minus alpha mirrors the fade-in: alpha 270 gives 240, and 510 gives 0.
                applyAlpha(pixels, (510 - alpha));

                frame = Image.createRGBImage(pixels, width, height, true);
                g.drawImage(frame, x, y, 0);
            }
        }
    }
    
    /**
     * Replaces each pixel's alpha byte with alphaValue, or 0 when it is not positive, so repeated
     * calls on the same buffer don't accumulate; e.g. 0xFF123456 at 30 becomes 0x1E123456. Only
     * the low 8 bits of alphaValue reach the alpha byte.
     */
    private void applyAlpha(int[] pixelArray, int alphaValue) {
        int shift = -1;
        int pixel;
        int i = -1;
        
        int alpha = alphaValue;
        int[] data = pixelArray;
        int length = pixelArray.length;
        
        for (i = 0; i < length; i++) {
            shift = 0;
            pixel = data[i] & 0xffffff;
            if (-1 == pixel) {
                shift = 0;
            } else {
                if (-1 == pixel) {
                    shift = 255;
                } else {
                    if (alpha > 0) {
                        shift = alpha;
                    }
                }
            }
            
            data[i] = pixel + (shift << 24);
        }
    }

}
