/*
 * Image effect that slides the image down into its box, 4 pixels per position step, with a delay
 * of 70.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class DropAnimation extends ImageAnimation
{
	public DropAnimation(TransitionView view, Image initImage)
	{
		super(view, initImage);

		this.setStep(+4);
		this.setDelay(70);
	}

	public final void draw(Graphics graphics, int xOfst, int yOfst)
	{
		// Once the image top passes the box top (height 40: position 11 gives 44 - 40 = 4), one
		// repeat is used and the position steps back while repeats remain.
		if (((this.getPosition() * this.getStep()) - this.getImage()
				.getHeight()) > 0)
		{
			this.setRepeats(this.getRepeats() - 1);
			if (this.getRepeats() > 0)
				this.retreat();
		}
		graphics.drawImage(this.getImage(), xOfst, yOfst
				+ (this.getPosition() * this.getStep())
				- this.getImage().getHeight(), 0);
	}
}
