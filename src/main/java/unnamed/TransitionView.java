package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * class TransitionView
 * 
 * Shows an image through an animation effect. When the effect has
 * finished, the view stops and calls the listener's refresh callback.
 */
public final class TransitionView extends AnimatedWidget
{
	private Refreshable listener = null;
	private ImageAnimation effect;
	/*
	 * Reference to the image being shown.
	 */
	private Image image = null;
	private int backgroundColor;
	private boolean transparent;

	// Initialize a transition view with an image reference
	public TransitionView(Image image)
	{
		this.transparent = true;
		this.backgroundColor = 0xffffff;
		this.image = image;
		// The view is sized to the image, so the centring offsets below are 0 unless the view is
		// resized later.
		this.setSize(image.getWidth(), image.getHeight());

		if (this.effect != null)
			this.effect.setImage(image);

		/*
		 * Pick a random transition effect
		 */
		this.setEffect(3);
	}

	/*
	 * Advances and draws the transition effect, clipped to the image bounds.
	 */
	public final void paint(Graphics g, int xOfst, int yOfst)
	{
		// See if we are enabled or not
		if (!this.isEnabled())
			return;

		// If the view animation is running
		if (this.isRunning())
		{
			// Calculate the X, Y offsets with respect to the parent view
			xOfst = xOfst + this.getX();
			yOfst = yOfst + this.getY();

			// Check if we are done using this transition effect
			if (this.effect.getDelay() <= this.effect.getPosition())
			{
				this.stop(false);
				// Send a refresh to the client
				if (this.listener != null)
					this.listener.refresh();
				return;
			}

			// Fill the background with a background color
			if (!this.transparent)
			{
				g.setColor(this.backgroundColor);
				// This fills from the view origin to the right and bottom edges of the centred
				// image.
				g.fillRect(xOfst, yOfst, ((this.getWidth()
						- this.image.getWidth()) / 2)
						+ this.image.getWidth(), ((this.getHeight()
						- this.image.getHeight()) / 2)
						+ this.image.getHeight());
			}

			// Save the clipping region
			int prevClipX = g.getClipX();
			int prevClipY = g.getClipY();
			int prevClipWidth = g.getClipWidth();
			int prevClipHeight = g.getClipHeight();

			// Clip to the centered image bounds
			g.setClip((xOfst + (this.getWidth()
					- this.image.getWidth()) / 2), (yOfst + (this
					.getHeight() - this.image.getHeight()) / 2),
					this.image.getWidth(), this.image.getHeight());
			// The effect advances before it draws, so the first frame shown is already one step
			// in.
			this.effect.advance();
			this.effect.draw(g, xOfst
					+ (this.getWidth() - this.image.getWidth()) / 2,
					yOfst
							+ (this.getHeight()
									- this.image.getHeight()) / 2);

			// Restore the clipping region
			g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);

		}
	}

	/*
	 * Select the transition effect: 0 fade, 1 drop, 2 reveal, 3 random.
	 * Other values leave the effect unchanged.
	 */
	public final void setEffect(int index)
	{
		// The loop lets case 3 pick a concrete index and pass through the switch again. nextInt()
		// % 3 lies in -2..2, so abs() gives 0, 1 or 2.
		while (true)
		{
			switch (index)
			{
			case 1:
				this.effect = new DropAnimation(this, this.image);
				return;
			case 0:
				this.effect = new ImageFadeEffect(this, this.image);
				return;
			case 2:
				this.effect = new ImageReveal(this, this.image);
				return;
			case 3:
				// Pick one of the three effects at random
				Random rand = new Random();
				index = Math.abs(rand.nextInt() % 3);
				break;
			default:
				return;
			}
		}
	}

	/*
	 * Resets the effect's repeat count to 60. The mode parameter is ignored.
	 */
	public final void restart(int mode)
	{
		if (this.effect != null)
			this.effect.setRepeats(60);
	}

	/*
	 * Set the listener that is notified when the transition has finished.
	 */
	public final void setListener(Refreshable listener)
	{
		this.listener = listener;
	}

	/**
	 * This static accessor is for code that holds the view but needs its image.
	 */
	static Image getImage(TransitionView view)
	{
		return view.image;
	}
}
