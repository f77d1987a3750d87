/*
 * Builds a settings list with a theme checkbox pair, a delete-history button and a key-style
 * checkbox pair, and reacts to keys. Key code -1 moves the selection back, -2 moves it forward,
 * and -5 acts on the selected item. Each checkbox pair behaves like a radio pair: picking one
 * unchecks the other, stores the choice in Settings and saves it. A theme choice is also passed to
 * mainScreen at once.
 */
package fbook;

import unnamed.Button;
import unnamed.CheckBox;
import unnamed.ItemList;
import unnamed.KeyHandler;
import unnamed.Separator;

public final class OptionsMenu extends ItemList implements KeyHandler
{
   private Button deleteItem;
   private CheckBox theme1Item;
   private CheckBox theme2Item;
   private CheckBox style1Item;
   private CheckBox style2Item;
   private MainScreen mainScreen;

   public OptionsMenu(final MainScreen mainScreen)
   {
      this.mainScreen = mainScreen;
      // An empty language string picks the first label of each pair.
      theme1Item = new CheckBox(Settings.getInstance().getLanguage().equals("") ? "Template 1" : "Themplate 1");
      theme2Item = new CheckBox(Settings.getInstance().getLanguage().equals("") ? "Template 2" : "Themplate 2");
      deleteItem = new Button(Settings.getInstance().getLanguage().equals("") ? "Delete history" : "Delete history");
      style1Item = new CheckBox("Key style 1");
      style2Item = new CheckBox("Key style 2");
      
      addText(Settings.getInstance().getLanguage().equals("") ? "Template" : "Themplate");
      // The first box follows the stored setting and the second is set to its opposite, so exactly
      // one of each pair starts checked.
      theme1Item.setChecked(Settings.getInstance().getLevel() == 1);
      addItem(theme1Item);
      theme2Item.setChecked(!theme1Item.isChecked());
      addItem(theme2Item);
      addItem(new Separator());
      addItem(deleteItem);
      select(theme1Item);
      addText("Key style");
      style1Item.setChecked(Settings.getInstance().getStyle() == 1);
      addItem(style1Item);
      style2Item.setChecked(!style1Item.isChecked());
      addItem(style2Item);
      
      
      // This second select moves the selection from theme1Item to style1Item, so the menu opens
      // with style1Item selected.
      select(style1Item);
     
   }

   public final void handleKey(int key)
   {
      if (key == -1)
         selectPrevious();
      else if (key == -2)
         selectNext();
      else if (key == -5)
      {

         // ItemList.select clears the previous selection, so at most one of these branches applies
         // per key press.
         if (theme1Item.isSelected())
         {
            theme1Item.setChecked(true);
            theme2Item.setChecked(false);
            mainScreen.applyTheme(1);
            Settings.getInstance().setLevel(1);
            Settings.getInstance().save();
         }
         else if (theme2Item.isSelected())
         {
            theme1Item.setChecked(false);
            theme2Item.setChecked(true);
            mainScreen.applyTheme(2);
            Settings.getInstance().setLevel(2);
            Settings.getInstance().save();
         }
         else if (deleteItem.isSelected())
         {
            // Both calls pass the same key, so the second load returns the cached instance just
            // cleared, and save writes its empty slots.
            History.load(Settings.getInstance().getLanguage()).clear();
            History.load(Settings.getInstance().getLanguage()).save();
         }
         else if (style1Item.isSelected()){
             style1Item.setChecked(true);
            style2Item.setChecked(false);
            Settings.getInstance().setStyle(1);
            Settings.getInstance().save();
         }
         else if (style2Item.isSelected()){
             style1Item.setChecked(false);
            style2Item.setChecked(true);
            Settings.getInstance().setStyle(2);
            Settings.getInstance().save();
         }
      }
   }

}
