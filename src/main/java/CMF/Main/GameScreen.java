/*
 * Full-screen canvas that keeps a list of widgets, draws them inside the theme's border clip with
 * a soft-key bar at the bottom, and routes keys and taps to them. While any AnimatedWidget is
 * registered, a background thread repaints about every 40 ms. Each time, it sets dirty so that
 * paint redraws only the animated widgets and the MultiTapHandlers. invalidate clears that flag to
 * force a full redraw. addScreen registers widgets and starts the thread, and setCurrentScreen
 * enables one widget and loads soft-key hints from it.
 */
package CMF.Main;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AnimatedWidget;
import unnamed.DualLabel;
import unnamed.Hint;
import unnamed.ItemProvider;
import unnamed.KeyHandler;
import unnamed.MultiTapHandler;
import unnamed.Theme;
import unnamed.Widget;

public class GameScreen extends Canvas implements Runnable, ItemProvider {
	private CMFMidlet midlet;
	private DualLabel softKeys;

	/**
	 * All registered widgets, painted in insertion order; updaters holds the AnimatedWidget subset
	 * of them.
	 */
	private Vector sprites = new Vector();
	private Widget currentScreen;
	private Vector updaters = new Vector();

	private boolean running = false;
	private Thread animThread = null;

	/**
	 * False means the next paint redraws the background, borders, every widget and the soft keys;
	 * the animation thread sets it true to get partial frames.
	 */
	private boolean dirty = false;
	private boolean backgroundDrawn = false;
	private boolean rightToLeft = true;

	/**
	 * Set while a key event runs, so that setCurrentScreen called from a handler skips its own
	 * invalidate.
	 */
	private boolean handlingKey = false;
	private Hint[] softKeyItems;

	public GameScreen(CMFMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);

		softKeys = new DualLabel();
		softKeys.setWidth(getWidth());
	}

	public void paint(Graphics g) {
		if (!isShown()) {
			return;
		}

		// backgroundDrawn keeps the first paint full even if the animation thread has already set
		// dirty.
		if (dirty == false || backgroundDrawn == false) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(Theme.getInstance().getBackgroundColor());
			g.fillRect(0, 0, getWidth(), getHeight());

			/*
			 * Draw border.
			 */
			g.setClip(0, 0, getWidth(), getHeight());
			Theme.getInstance().getBorders().paint(g, 0, 0);

			// Saves the full-screen clip so it can be restored after the widgets are drawn inside
			// the border area, which lets the soft keys draw outside that area.
			int cx, cy;
			int cw, ch;
			cx = g.getClipX();
			cy = g.getClipY();
			cw = g.getClipWidth();
			ch = g.getClipHeight();

			g.setClip(Theme.getInstance().getBorders().getClipX(), Theme
					.getInstance().getBorders().getClipY(), Theme.getInstance()
					.getBorders().getClipWidth(), Theme.getInstance()
					.getBorders().getClipHeight());

			/*
			 * Paint all widgets.
			 */
			backgroundDrawn = true;

			Widget widget;
			for (int i = 0; i < sprites.size(); i++) {
				widget = (Widget) sprites.elementAt(i);
				widget.paint(g, 0, 0);
			}

			g.setClip(cx, cy, cw, ch);

			/*
			 * Draw soft keys.
			 */
			softKeys.paint(g, 0, getHeight()
					- Theme.getInstance().getFont().getLineHeight() + 2);
		}

		/*
		 * Paint animated widgets.
		 */
		AnimatedWidget updater;
		for (int i = 0; i < updaters.size(); i++) {
			updater = (AnimatedWidget) updaters.elementAt(i);
			updater.paint(g, 0, 0);
		}

		/*
		 * Paint taphandlers...
		 */
		Widget widget;
		// Tap handlers are drawn again on every frame, after the animated widgets, so they stay on
		// top.
		for (int i = 0; i < sprites.size(); i++) {
			widget = (Widget) sprites.elementAt(i);
			if (widget instanceof MultiTapHandler) {
				widget.paint(g, 0, 0);
			}
		}

		dirty = false;
		System.gc();
	}

	protected void keyPressed(int keyCode) {
		handlingKey = true;
		KeyMapper km = KeyMapper.getInstance();
		int keyId;
		// Mapped codes -7 and -6 are treated as the right and left soft keys and fire the first
		// hint on that side. Any other key goes to the current screen if it is a KeyHandler, and
		// otherwise to handleKey.
		if ((keyId = km.mapKey(keyCode)) == -7) {
			Hint[] hints = softKeys.getRightHints();
			if (hints != null && 0 < hints.length) {
				handleItem(hints[0]);
			}
		} else if (keyId == -6) {
			Hint[] hints = softKeys.getLeftHints();
			if (hints != null && 0 < hints.length) {
				handleItem(hints[0]);
			}
		} else {
			if (currentScreen != null && currentScreen instanceof KeyHandler) {
				((KeyHandler) currentScreen).handleKey(keyId);
			} else {
				handleKey(keyId);
			}
		}

		repaint();
		handlingKey = false;
	}

	protected void handleKey(int key) {
	}

	protected void handleItem(Hint item) {
	}

	protected void keyReleased(int keyCode) {
	}

	/**
	 * Uses the same routing as keyPressed, so a held key repeats its action.
	 */
	protected void keyRepeated(int keyCode) {
		handlingKey = true;
		KeyMapper km = KeyMapper.getInstance();
		int keyId;
		if ((keyId = km.mapKey(keyCode)) == -7) {
			Hint[] hints = softKeys.getRightHints();
			if (hints != null && 0 < hints.length) {
				handleItem(hints[0]);
			}
		} else if (keyId == -6) {
			Hint[] hints = softKeys.getLeftHints();
			if (hints != null && 0 < hints.length) {
				handleItem(hints[0]);
			}
		} else {
			if (currentScreen != null && currentScreen instanceof KeyHandler) {
				((KeyHandler) currentScreen).handleKey(keyId);
			} else {
				handleKey(keyId);
			}
		}

		repaint();
		handlingKey = false;
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerPressed(int x, int y) {
		// Taps in the bottom band, the line height plus 55 pixels, act as soft keys split by
		// screen half. For example, with height 208 and line height 16, any y above 137 qualifies.
		if (y + 55 > getHeight()
				- Theme.getInstance().getFont().getLineHeight()) {
			if (x > getWidth() / 2) {
				keyPressed(-7);
			} else {
				keyPressed(-6);
			}
		}
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void sizeChanged(int w, int h) {
		// Size events can arrive before the theme and its borders exist, and they are ignored
		// then.
		if (Theme.getInstance() == null
				|| Theme.getInstance().getBorders() == null) {
			return;
		}
		Theme.getInstance().getBorders().setSize(w, h);

		/*
		 * Resize sub-screens.
		 */
		Enumeration e = sprites.elements();
		Widget widget;
		while (e.hasMoreElements()) {
			widget = (Widget) e.nextElement();
			// MultiTapHandlers keep their own bounds; every other widget is stretched to the
			// border clip.
			if (widget instanceof MultiTapHandler) {
				continue;
			}
			widget.setBounds(Theme.getInstance().getBorders().getClipX(), Theme
					.getInstance().getBorders().getClipY(), Theme.getInstance()
					.getBorders().getClipWidth(), Theme.getInstance()
					.getBorders().getClipHeight());
		}

		invalidate();
	}

	public final CMFMidlet getMidlet() {
		return midlet;
	}

	public final void invalidate() {
		dirty = false;

		repaint();
	}

	public int getHeight() {
		// A width of 144 with a height below 208 is reported as 208, which also moves the soft-key
		// bar and the tap band.
		if (getWidth() == 144 && super.getHeight() < 208) {
			return 208;
		}
		return super.getHeight();
	}

	public void run() {
		Thread ct = Thread.currentThread();

		// Comparing ct with animThread lets a newer thread replace this one; the old loop ends at
		// its next wake.
		while (running && ct == animThread) {
			try {
				if (isShown()) {
					dirty = true;
					super.repaint();
				}
				// wait(40) paces frames at about 25 per second and needs the monitor, hence the
				// synchronized block.
				synchronized (this) {
					this.wait(40);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		synchronized (this) {
			if (animThread == ct) {
				animThread = null;
			}
		}
	}

	public final void setRightToLeft(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;

		softKeys.setRightToLeft(rightToLeft);

		Enumeration e = sprites.elements();
		Widget widget;
		while (e.hasMoreElements()) {
			widget = (Widget) e.nextElement();
			widget.setRightToLeft(rightToLeft);
		}
	}

	public final boolean isRightToLeft() {
		return rightToLeft;
	}

	public final void addScreen(Widget screen) {
		if (screen == null) {
			return;
		}
		sprites.addElement(screen);

		if (screen instanceof AnimatedWidget) {
			updaters.addElement(screen);

			// A new thread starts when none exists or the previous one was told to stop; the old
			// one exits once animThread no longer points to it.
			if (animThread == null || !running) {
				running = true;
				animThread = new Thread(this);
				animThread.start();
			}
		}

		screen.setBounds(Theme.getInstance().getBorders().getClipX(), Theme
				.getInstance().getBorders().getClipY(), Theme.getInstance()
				.getBorders().getClipWidth(), Theme.getInstance().getBorders()
				.getClipHeight());

		screen.setRightToLeft(rightToLeft);
	}

	public final void removeScreen(Widget screen) {
		sprites.removeElement(screen);

		if (screen instanceof AnimatedWidget) {
			updaters.removeElement(screen);

			// Clearing running ends the loop at its next check, within about 40 ms.
			if (updaters.isEmpty()) {
				running = false;
			}
		}
	}

	public final void setCurrentScreen(Widget screen) {
		if (screen == null) {
			throw new IllegalArgumentException("null");
		}

		currentScreen = screen;

		Widget widget;
		Enumeration e = sprites.elements();
		while (e.hasMoreElements()) {
			widget = (Widget) e.nextElement();
			widget.setEnabled(false);
		}

		// Both soft-key sides are cleared, then filled first from the setSoftKeys items and then
		// from the screen's own items if it has any.
		softKeys.clearSide(0);
		softKeys.clearSide(1);
		if (softKeyItems != null)
			softKeys.setHints(softKeyItems);

		if (screen instanceof ItemProvider) {
			ItemProvider ip = (ItemProvider) screen;
			if (ip.getItems() != null) {
				softKeys.setHints(ip.getItems());
			}
		}

		screen.setEnabled(true);

		// Inside a key handler, the handler's closing repaint covers the update.
		if (!handlingKey) {
			invalidate();
		}
	}

	public final Widget getCurrentScreen() {
		return currentScreen;
	}

	public void relayout() {
		Widget widget;
		Enumeration e = sprites.elements();
		while (e.hasMoreElements()) {
			widget = (Widget) e.nextElement();
			widget.setBounds(Theme.getInstance().getBorders().getClipX(), Theme
					.getInstance().getBorders().getClipY(), Theme.getInstance()
					.getBorders().getClipWidth(), Theme.getInstance()
					.getBorders().getClipHeight());
		}
	}

	/**
	 * The hints are only stored here; they are applied on the next setCurrentScreen call.
	 */
	public final void setSoftKeys(Hint[] softKeys) {
		softKeyItems = softKeys;
	}

	public final Hint[] getItems() {
		return softKeyItems;
	}
}
