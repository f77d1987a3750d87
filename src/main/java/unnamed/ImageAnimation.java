/*
 * Holds the image and timing shared by animation subclasses, which implement draw and tune the
 * values through the setters: a delay defaulting to 100, a step of 1, a repeat count of 15 and a
 * position counter. The TransitionView passed to the constructor is not kept.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

abstract class ImageAnimation {

    private Image image;

    private int   delay = 100;
    private int   position = 0;

    private int   step = 1;
    private int   repeats = 15;

    public ImageAnimation(TransitionView transitionView, Image image) {
        this.image = image;
    }

    public abstract void draw(Graphics g, int x, int y);

    public final void setDelay(int delay) {
        this.delay = delay;
    }

    public final int getDelay() {
        return delay;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final int getStep() {
        return step;
    }

    /**
     * Post-increment: returns the position before the change, so from 0 it returns 0 and leaves 1;
     * retreat mirrors this downward.
     */
    public final int advance() {
        return position++;
    }

    public final int retreat() {
        return position--;
    }

    public final int getPosition() {
        return position;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final Image getImage() {
        return image;
    }

    public final void setRepeats(int repeats) {
        this.repeats = repeats;
    }

    public final int getRepeats() {
        return repeats;
    }

}
