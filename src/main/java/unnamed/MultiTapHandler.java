/*
 * Implements multi-tap text entry into the AbstractComponent set as target. handleKey cycles
 * through the characters the current CharMapping gives for a repeated key and appends the chosen
 * one to the target's text when a different key arrives or when a one-second TapTimeoutTask fires.
 * Switch keys rotate through the added mappings, and delete keys drop the uncommitted tap or the
 * last character. paint draws a popup of the key's characters with the chosen one highlighted, or
 * the mapping name right after a switch. The timer task reads and clears lastKey, tapIndex and
 * pending through the static accessors, then calls the listener's invalidate.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import CMF.Main.GameScreen;

public final class MultiTapHandler extends TextItem
{
	private AbstractComponent target;
	private int lastKey;
	/**
	 * Index into the current key's character array of the character that would be committed.
	 */
	private int tapIndex;
	private GameScreen listener;
	/**
	 * True right after a switch key, so paint shows the mapping name instead of key characters.
	 */
	private boolean cycling;
	private Vector mappings;
	private CharMapping currentMapping;
	private Timer timer;
	/**
	 * True while a multi-character key's choice is uncommitted and a timeout task is scheduled.
	 */
	private boolean pending;

	public MultiTapHandler()
	{
		this.lastKey = 0;
		this.tapIndex = 0;
		this.cycling = false;
		this.mappings = new Vector();
		this.timer = new Timer();
		this.pending = false;
		this.setEnabled(false);
	}

	/**
	 * The first mapping added becomes current; later ones only join the rotation used by switch
	 * keys.
	 */
	public final void addMapping(CharMapping mapping)
	{
		this.mappings.addElement(mapping);
		if (this.mappings.size() == 1)
			this.currentMapping = mapping;
	}

	public final void setCurrentMapping(CharMapping mapping)
	{
		this.currentMapping = mapping;
	}

	/**
	 * Leaves currentMapping as it was; if it is no longer in the list, a later switch key finds it
	 * at index -1 and moves to the first mapping.
	 */
	public final void clearMappings()
	{
		this.mappings.removeAllElements();
	}

	public final void paint(Graphics graphics, int parentX, int parentY)
	{
		if ((!this.isEnabled()) || (this.target == null))
			return;
		int xOfst = parentX + getX();
		int yOfst = parentY + getY();
		int keyCode = this.lastKey;
		String keyChars = null;
		if (this.cycling)
			keyChars = this.currentMapping.getName();
		else
		{
			// While not switching, the popup appears only for keys with two or more characters.
			char[] chars = this.currentMapping.getChars(keyCode);
			if ((chars != null) && (chars.length >= 2))
				keyChars = new String(chars);
		}
		if (keyChars != null)
		{
			graphics.setColor(Theme.getInstance().getBackgroundColor());
			int boxWidth = Theme.getInstance().getFont().stringWidth(keyChars);
			graphics.fillRect(xOfst, yOfst, boxWidth, Theme.getInstance()
					.getFont().getHeight());
			if (!this.cycling)
			{
				graphics.setColor(Theme.getInstance().getSelectionColor());
				// The highlight starts after the characters before tapIndex: for "abc" with
				// tapIndex 1 it covers 'b', offset by the width of "a".
				int tapOffset = Theme.getInstance()
						.getFont()
						.stringWidth(keyChars.substring(0, this.tapIndex));
				int tapWidth = Theme.getInstance().getFont()
						.charWidth(keyChars.charAt(this.tapIndex));
				graphics.fillRect(xOfst + tapOffset, yOfst, tapWidth, Theme
						.getInstance().getFont().getHeight());
			}
			Theme.getInstance().getFont()
					.drawString(graphics, keyChars, xOfst, yOfst, false);
		}
	}

	public final void setTarget(AbstractComponent view)
	{
		this.target = view;
	}

	public final AbstractComponent getTarget()
	{
		return this.target;
	}

	/**
	 * Linear search of a key list; an empty list gives false.
	 */
	private static boolean contains(int[] keys, int key)
	{
		for (int c = 0; c < keys.length; ++c)
			if (keys[c] == key)
				return true;
		return false;
	}

	/**
	 * Checks run in a fixed order: delete keys, then switch keys, then a repeat of the last key,
	 * then a new key.
	 */
	public final void handleKey(int keyCode)
	{
		if ((this.target == null) || (!this.target.isEnabled()))
			return;
		// First handle the delete keys
		if (contains(this.currentMapping.getDeleteKeys(), keyCode))
		{
			this.cycling = false;
			// If this target is not blank
			if (this.target.getText().length() > 0)
			{
				// With a pending tap, delete discards the uncommitted character; otherwise it
				// removes the last committed one.
				if (this.pending)
					this.resetTapState();
				else
					this.target.setText(this.target.getText().substring(0,
							this.target.getText().length() - 1));
			}
			// Delete always hides the popup, even when the text is already empty.
			this.setEnabled(false);
			return;
		}
		if (contains(this.currentMapping.getSwitchKeys(), keyCode))
		{
			this.cycling = true;
			this.resetTapState();
			int index = this.mappings.indexOf(this.currentMapping);
			++index;
			// Rotation wraps: with 3 mappings and the current one at index 2, the next is index 0.
			if (index >= this.mappings.size())
				index = 0;
			this.currentMapping = (CharMapping) this.mappings.elementAt(index);
			this.setEnabled(true);
			return;
		}
		// Check if we are previously pressed this button
		if ((this.lastKey == keyCode)
				&& (this.currentMapping.getChars(this.lastKey).length) > 1)
		{
			// A repeat on a multi-character key advances the choice, e.g. "abc" gives 0, 1, 2, 0,
			// and restarts the timeout.
			this.cycling = false;
			++this.tapIndex;
			if (this.tapIndex >= this.currentMapping.getChars(this.lastKey).length)
				this.tapIndex = 0;
			this.timer.cancel();
			// A cancelled java.util.Timer rejects new tasks, so a fresh Timer is created before
			// each schedule.
			this.timer = new Timer();
			this.timer.schedule(new TapTimeoutTask(this), 1000);
			this.pending = true;
		} else
		{
			this.cycling = false;
			// If we've pressed a key before
			if (this.pending)
			{
				this.target.setText(this.target.getText()
						+ this.currentMapping.getChars(this.lastKey)
								[this.tapIndex]);
				this.resetTapState();
			}
			char[] chars;
			if ((chars = this.currentMapping.getChars(keyCode)) != null)
			{
				// A new key always starts at its first character.
				this.tapIndex = 0;
				this.lastKey = keyCode;
				if (chars.length > 1)
				{
					if (this.pending)
					{
						this.timer.cancel();
						this.target
								.setText(this.target.getText()
										+ this.currentMapping
												.getChars(this.lastKey)
												[this.tapIndex]);
					}
					// Multi-character keys wait for a repeat or the timeout before committing.
					this.timer.cancel();
					this.timer = new Timer();
					this.timer.schedule(new TapTimeoutTask(this), 1000);
					this.pending = true;
					this.setEnabled(true);
				} else
					this.target.setText(this.target.getText() + chars[0]);
			}
		}
	}

	/**
	 * Cancels the pending timeout and clears the tap, so nothing is committed later.
	 */
	private void resetTapState()
	{
		this.timer.cancel();
		this.lastKey = 0;
		this.tapIndex = 0;
		this.pending = false;
	}

	public final void setListener(GameScreen screen)
	{
		this.listener = screen;
	}

	/**
	 * Static accessors let TapTimeoutTask read and clear this handler's private tap state.
	 */
	static int getLastKey(MultiTapHandler handler)
	{
		return handler.lastKey;
	}

	static CharMapping getCurrentMapping(MultiTapHandler handler)
	{
		return handler.currentMapping;
	}

	static int getTapIndex(MultiTapHandler handler)
	{
		return handler.tapIndex;
	}

	// The value argument is ignored; the field is always reset to 0
	static int setLastKey(MultiTapHandler handler, int value)
	{
		return handler.lastKey = 0;
	}

	// The value argument is ignored; the field is always reset to 0
	static int setTapIndex(MultiTapHandler handler, int value)
	{
		return handler.tapIndex = 0;
	}

	// The value argument is ignored; the field is always reset to false
	static boolean setPending(MultiTapHandler handler, boolean value)
	{
		return handler.pending = false;
	}

	static GameScreen getListener(MultiTapHandler handler)
	{
		return handler.listener;
	}
}
