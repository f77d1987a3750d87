package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ImageReveal uncovers the image from the top down during the first half of the animation,
 * then, once the repeats are used up, covers it again from the top down.
 */
final class ImageReveal extends ImageAnimation {

   private final TransitionView viewport;

   public ImageReveal(TransitionView viewport, Image img) {
      super(viewport, img);
      this.viewport = viewport;

      setStep(4);
      setDelay(70 + getRepeats());
   }

   public final void draw(final Graphics g, final int x, final int y) {
      if (getPosition() < getDelay() / 2) {
         g.setClip(x, y, viewport.getWidth(), viewport.getHeight() * getPosition() * 2 / getDelay());
      }else 
      {
         if (getRepeats() > 0)
         {
            setRepeats(getRepeats() - 1);
            retreat();
         }
         else
         {
            int del = getDelay();
            int y1 = del / 2, y2;
            y2 = viewport.getHeight() * 2 * (getPosition() - y1) / del;
            g.setClip(x, y + y2, viewport.getWidth(), viewport.getHeight() - y2);
         }
      }
      g.drawImage(getImage(), x, y, 0);
   }
}
