/*
 * Stacks child widgets top to bottom from y 0, clips them to its own bounds and reserves a
 * scrollbar column on the right, or on the left when right-to-left. Scrolling moves every child's
 * y by the same amount, and the scrollbar offset is kept equal to how far the first item sits
 * above the top. selectNext and selectPrevious jump to the nearest Selectable, or scroll one font
 * line when there is none in view. select scrolls the chosen item into view and keeps exactly one
 * item marked selected.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * ItemList is a list of widgets. The widgets are drawn one after the other starting from the top of the ItemList.
 * Not all of the widgets may fit in the screen, in which case a scrollbar is displayed and the list may be scrolled.
 */
public class ItemList extends TextItem implements ItemProvider {

   /**
    * Child widgets in display order; their y is relative to the list top and shifts while
    * scrolling.
    */
   private Vector items;
   private String title;
   private Scrollbar scrollbar = new Scrollbar();

   /**
    * The current selection or null; select sets this and clears the flag on the previous one.
    */
   public Selectable selected = null;
   private Hint[] hints;

   public ItemList() {
      items = new Vector();
   }

   public final void paint(Graphics g, int parentX, int parentY) {
      
      if (!isEnabled()) {
         return;
      }

      // The caller's clip is saved and restored at the end, so narrowing it to the list does not
      // affect later drawing.
      final int clipx = g.getClipX();
      final int clipy = g.getClipY();
      final int clipw = g.getClipWidth();
      final int cliph = g.getClipHeight();

      final int newx = parentX + getX();
      final int newy = parentY + getY();

      g.setClip(newx, newy, getWidth(), getHeight());
      final int curposx = (isRightToLeft() ? newx + scrollbar.getWidth() : newx);

      for (Enumeration e = items.elements(); e.hasMoreElements();) {
         Widget o = (Widget) e.nextElement();
         // Items are in increasing y order, so items fully above are skipped, and the first item
         // starting below the bottom ends the loop because all later ones are lower still.
         if ((o.getY() + o.getHeight() <= 0)) {
            continue;
         }
         if (o.getY() >= getHeight()) {
            break;
         }
         o.paint(g, curposx, newy);
      }
      if (isRightToLeft()) {
         scrollbar.paint(g, curposx - scrollbar.getWidth(), newy);
      }
      else {
         scrollbar.paint(g, curposx + getWidth() - scrollbar.getWidth(), newy);
      }
      g.setClip(clipx, clipy, clipw, cliph);
   }

   public final void setTitle(final String title) {
      this.title = title;
   }

   public final String getTitle() {
      return title;
   }

   public final void addItem(final Widget u) {
      if (u == null) {
         throw new IllegalArgumentException("null");
      }

      // The new item goes below the sum of existing heights: with items 10 and 3 high it is placed
      // at y 13.
      int h = 0;
      for (Enumeration e = items.elements(); e.hasMoreElements();) {
         h += ((Widget) e.nextElement()).getHeight();
      }

      u.setY(h);
      u.setRightToLeft(isRightToLeft());
      items.addElement(u);
      // Width leaves room for the scrollbar column even when the scrollbar is disabled.
      u.setWidth(getWidth() - scrollbar.getWidth());
      updateScrollbar();
   }

   /**
    * Total is the summed item height; the offset always resets to 0, and the bar is enabled only
    * when content is taller than the list, for example 200 against 120 gives a page size of 120.
    */
   private void updateScrollbar() {
      int h = 0;
      for (Enumeration e = items.elements(); e.hasMoreElements();) {
         h += ((Widget) e.nextElement()).getHeight();
      }
      scrollbar.setTotal(h);
      scrollbar.setOffset(0);
      if (h > getHeight()) {
         scrollbar.setPageSize(getHeight());
         scrollbar.setHeight(getHeight());
         scrollbar.setOffset(0);
         scrollbar.setEnabled(true);
      }
      else {
         scrollbar.setEnabled(false);
      }
   }

   public final void addText(final String text) {
      addItem(new TextLabel(text));
   }

   public final void clearItems() {
      items.removeAllElements();
      updateScrollbar();
   }

   public void setRightToLeft(final boolean val) {
      for (Enumeration e = items.elements(); e.hasMoreElements();) {
         Widget o = (Widget) e.nextElement();
         o.setRightToLeft(val);
      }
      super.setRightToLeft(val);
   }

   public final void setWidth(final int val) {
      super.setWidth(val);
   }

   /**
    * Re-lays every item from y 0 at the new width, which also undoes any scrolling, then refreshes
    * the scrollbar.
    */
   public final void setBounds(final int x, final int y, final int width, final int height) {
      super.setBounds(x, y, width, height);

      int h = 0;
      for (Enumeration e = items.elements(); e.hasMoreElements();) {
         Widget o = (Widget) e.nextElement();
         o.setWidth(width - scrollbar.getWidth());
         o.setY(h);
         h += o.getHeight();
      }
      updateScrollbar();
   }

   public final void setHeight(final int val) {
      super.setHeight(val);
   }

   // Moves every item vertically by the given offset.
   private void scrollBy(int offset) {
      for (int i = 0; i < items.size(); i++) {
         Widget temp = (Widget) items.elementAt(i);
         temp.setY(temp.getY() + offset);
      }
   }

   public final void selectFirst(final int total) {
      // count reaches 0 at the first Selectable, which is selected; with none, nothing changes.
      int count = -1;
      for (Enumeration e = items.elements(); e.hasMoreElements();) {
         Widget o = (Widget) e.nextElement();
         if (o instanceof Selectable) {
            count++;
         }
         if (count == 0) {
            select((Selectable) o);
            return;
         }
      }
   }

   public final void selectPrevious() {
      if (items.isEmpty()) {
         return;
      }
      // With nothing selected previdx stays 0, the search finds nothing and the list just scrolls
      // up.
      int previdx = 0;
      if (selected != null) {
         previdx = items.indexOf(selected);
         if (previdx == 0) {
            return;
         }
      }
      // try to find the previous selectable item
      Selectable prev = null;
      for (int j = previdx - 1; j >= 0; --j) {
         if (items.elementAt(j) instanceof Selectable) {
            prev = (Selectable) items.elementAt(j);
            break;
         }
      }

      // With line height 12, a first item at y -30 moves to -18; at y -5 it moves by 5 to exactly
      // 0.
      if (prev == null || ((Widget) prev).getY() + ((Widget)prev).getHeight()< 0) {
         // don't select anything; if possible, scroll up one line
         Widget first = ((Widget) items.firstElement());
         final Font font = Theme.getInstance().getFont();
         final int lineHeight = font.getLineHeight();
         if (first.getY() + lineHeight <= 0) {
            scrollBy(lineHeight);
         }
         else {
            scrollBy(-first.getY());
         }
      }
      else {
         select(prev);
      }
      scrollbar.setOffset(-((Widget) items.firstElement()).getY());
   }

   public final void selectNext() {
      if (items.isEmpty()) {
         return;
      }
      // Starting at -1 makes the search begin at index 0 when nothing is selected.
      int nextidx = -1;
      if (selected != null) {
         nextidx = items.indexOf(selected);
      }
      // try to find the next selectable item
      Selectable next = null;
      for (int j = nextidx + 1; j < items.size(); ++j) {
         if (items.elementAt(j) instanceof Selectable) {
            next = (Selectable) items.elementAt(j);
            break;
         }
      }

      // With list height 100 and line height 12, a last item at y 80 and 40 high (bottom 120)
      // scrolls by -12; at y 70 (bottom 110) it scrolls by -10 so its bottom meets 100.
      if (next == null || ((Widget) next).getY() > getHeight()) {
         // don't select anything; if possible, scroll down one line
         Widget last = ((Widget) items.lastElement());
         final Font font = Theme.getInstance().getFont();
         final int lineHeight = font.getLineHeight();
         int h = -1;
         if (last.getY() + last.getHeight() - lineHeight >= getHeight()) {
            scrollBy(-lineHeight);
         }
         else {
            h = getHeight() - (last.getY() + last.getHeight());
            if (h < 0) {
               scrollBy(h);
            }
         }
      }
      else {
         select(next);
      }
      scrollbar.setOffset(-((Widget) items.firstElement()).getY());
   }

   /**
    * An item above the top is moved to y 0; one overhanging the bottom is bottom-aligned if it
    * fits, else top-aligned. With height 100 an item at y 90, 20 high, scrolls by -10 to y 80.
    */
   public void select(final Selectable v) {
      Widget vv = (Widget) v;
      int h = 0;
      if (vv.getY() < 0) {
         h = -(vv.getY());
         scrollBy(h);
      }
      else {
         if (vv.getY() != 0 && vv.getY() + vv.getHeight() > getHeight()) {
            if (vv.getHeight() <= getHeight()) {
               h = getHeight() - (vv.getY() + vv.getHeight());
               scrollBy(h);
            }
            else {
               h = -vv.getY();
               scrollBy(h);
            }
         }
      }
      if (selected != null) {
         selected.setSelected(false);
      }
      v.setSelected(true);
      selected = v;
      scrollbar.setOffset(-((Widget) items.firstElement()).getY());
   }

   /**
    * Returns the live vector; adding through it skips the layout and scrollbar updates done by
    * addItem.
    */
   public final Vector getWidgets() {
      return items;
   }

   public final void setHints(Hint[] val) {
      hints = val;
   }

   public final Hint[] getItems() {
      return hints;
   }

   public final void clearHints() {
      hints = null;
   }
}
