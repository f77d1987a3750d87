package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A Button implements the "click" action.
 */
public final class Button extends TextLabel implements Selectable {

   private CallSpec action;

   public Button() {
   }

   /**
    * Creates a Button instance.
    */
   public Button(final String text) {
      setText(text);
   }

   public final void paint(Graphics g, int parentx, int parenty) {
      if (!isEnabled()) {
         return;
      }

      if (selected)
         g.setColor(Theme.getInstance().getSelectionColor());
      else
         g.setColor(Theme.getInstance().getBackgroundColor());

      g.fillRect(parentx + getX() , parenty + getY(), getWidth(), getHeight());

      super.paint(g, parentx, parenty);
   }

   /**
    * Sets this button's handler to be a CallSpec object.
    * 
    * @param obj
    *        the CallSpec invoked by this button.
    */
   public final void setHandler(final CallSpec obj) {
      action = obj;
   }

   /**
    * Returns the callspec specified for this button.
    */
   public final CallSpec getHandler() {
      return action;
   }

   private boolean selected = false;

   public final void setSelected(final boolean val) {
      selected = val;
   }

   public final boolean isSelected() {
      return selected;
   }

}
