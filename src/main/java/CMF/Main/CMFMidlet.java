/*
 * Base MIDlet that, on its first start, shows a loading canvas and then switches to the subclass's
 * GameScreen. Later starts only show that screen again. exit() clears the display before it
 * destroys the MIDlet.
 */
package CMF.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class CMFMidlet extends MIDlet {
	private boolean started = false;
	private Display display;

	public CMFMidlet() {
	}

	/**
	 * The started flag separates the first launch, which fetches the Display, from resumes after
	 * pauseApp.
	 */
	public void startApp() {
		if (started) {
			display.setCurrent(getCanvas());
			return;
		}

		display = Display.getDisplay(this);

		/*
		 * Set loading canvas for intermediate display.
		 */
		Canvas loading = getLoading();
		display.setCurrent(loading);
		loading.repaint();

		showCanvas();

		started = true;
	}

	public void pauseApp() {
	}

	public Canvas getLoading() {
		return new LoadingCanvas();
	}

	public void destroyApp(boolean unconditional) {
	}

	public void exit() {
		display.setCurrent(null);
		destroyApp(false);
		notifyDestroyed();
	}

	public abstract GameScreen getCanvas();

	public Display getDisplay() {
		return this.display;
	}

	public void showCanvas() {
		getDisplay().setCurrent(getCanvas());
		getCanvas().invalidate();
	}

}
