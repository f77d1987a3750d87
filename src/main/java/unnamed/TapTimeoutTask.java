/*
 * Timer task that commits the pending multi-tap character after the timeout. In a block
 * synchronized on the handler, it appends the chosen character to the target's text and clears the
 * tap state. It then hides the popup and asks the listener to repaint.
 */
package unnamed;

import java.util.TimerTask;

final class TapTimeoutTask extends TimerTask
{
	private final MultiTapHandler owner;

	public TapTimeoutTask(MultiTapHandler parent)
	{
		this.owner = parent;
	}

	public final void run()
	{
		// Add the character
		synchronized (this.owner)
		{
			this.owner.getTarget().setText(
					this.owner.getTarget().getText()
							+ MultiTapHandler.getCurrentMapping(
									this.owner).getChars(
									MultiTapHandler.getLastKey(this.owner))[MultiTapHandler
									.getTapIndex(this.owner)]);
			MultiTapHandler.setLastKey(this.owner, 0);
			MultiTapHandler.setTapIndex(this.owner, 0);
			MultiTapHandler.setPending(this.owner, false);
		}
		this.owner.setEnabled(false);
		MultiTapHandler.getListener(this.owner).invalidate();
	}
}
