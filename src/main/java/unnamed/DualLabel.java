/*
 * Holds hints for a left and a right side and paints the first hint of each side at the matching
 * edge, mirroring placement when right-to-left is set. setHints sorts hints by kind, and the
 * getters return copies of each side.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * This widget consists of two text items, one at the left side of the
 * widget and one at the right side.
 */
public final class DualLabel extends TextItem {

   private Vector leftItems;
   private Vector rightItems;
   
   public DualLabel() {
      leftItems = new Vector();
      rightItems = new Vector();
   }
   
   /**
    * Kind 0 goes left and any other kind goes right; each side is emptied before adding, so it
    * keeps only the last hint of its kind in the array.
    */
   public final void setHints(Hint[] val) {
      Hint h;
      for (int i = 0; i < val.length; i++) {
         h = val[i];
         if (h.getKind() == 0) {
            leftItems.removeAllElements();
            leftItems.addElement(h);
         }
         else {
            rightItems.removeAllElements();
            rightItems.addElement(h);
         }
      }
   }
   
   /**
    * Side 0 clears the left hints; any other value clears the right hints.
    */
   public final void clearSide(final int side) {
      if (side == 0)
         leftItems.removeAllElements();
      else
         rightItems.removeAllElements();
   }

   /**
    * Builds a new array from the vector, so resizing the result does not change the stored hints.
    */
   public final Hint[] getLeftHints() {
      Hint[] temp = new Hint[leftItems.size()];
      for (int i = 0; i < temp.length; i++) {
         temp[i] = (Hint) leftItems.elementAt(i);
      }
      return temp;
   }

   public final Hint[] getRightHints() {
      Hint[] temp = new Hint[rightItems.size()];
      for (int i = 0; i < temp.length; i++) {
         temp[i] = (Hint) rightItems.elementAt(i);
      }
      return temp;
   }

   /**
    * Draws the left hint and the right hint.
    */
  public final void paint(final Graphics g, final int parentX, final int parentY) {
      if (!isEnabled()) {
         return;
      }
      final int newX = parentX + getX();
      final int newY = parentY + getY();
      Hint h;
      // In right-to-left mode drawText gets the flag true, the left hint's x is newX plus its own
      // text width, and the right hint's x is the right edge.
      if (isRightToLeft()) {
         if (!leftItems.isEmpty()) {
            h = (Hint) leftItems.elementAt(0);
            Theme.getInstance().getFont().drawText(g, h.getText(),
                  newX + Theme.getInstance().getFont().getTextWidth(h.getText()), newY, true);
         }
         if (!rightItems.isEmpty()) {
            h = (Hint) rightItems.elementAt(0);
            Theme.getInstance().getFont().drawText(g, h.getText(),
                  newX + getWidth(), newY, true);
         }
      }
      else {
         if (!leftItems.isEmpty()) {
            h = (Hint) leftItems.elementAt(0);
            Theme.getInstance().getFont().drawText(g, h.getText(), newX, newY, false);
         }
         if (!rightItems.isEmpty()) {
            h = (Hint) rightItems.elementAt(0);
            // Subtracting the text width makes the hint end at the right edge: with newX 10, width
            // 100 and text width 30 it is drawn from x 80.
            final int w = Theme.getInstance().getFont().getTextWidth(h.getText());
            Theme.getInstance().getFont().drawText(g, h.getText(),
                  newX + getWidth() - w, newY, false);
         }
      }

  }

}
