/*
 * Shows a loading canvas labelled with the MIDlet-Version property, and creates one MainScreen on
 * first request that every later getCanvas call reuses.
 */
package fbook;

import CMF.Main.CMFMidlet;
import CMF.Main.GameScreen;
import CMF.Main.LoadingCanvas;

import javax.microedition.lcdui.Canvas;

public class fbookMIDlet extends CMFMidlet
{
   private MainScreen display = null;
	
   public Canvas getLoading()
   {
      return new LoadingCanvas("fbook v" + getAppProperty("MIDlet-Version"));
   }

   public GameScreen getCanvas()
   {
      if (display == null)
         display = new MainScreen(this);
      return display;
   }
}
