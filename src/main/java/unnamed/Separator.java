package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A horizontal line that acts as a separator in ItemLists.
 */
public final class Separator extends Widget {

   public final void paint(final Graphics g, final int x, final int y) {
      g.setColor(Theme.getInstance().getLineColor());
       g.drawLine(x+getX(), y + 1 + getY(), x + getX() +getWidth(), y + 1 + getY());
   }
   
   public final int getHeight()
   {
      return 3;
   }
}
