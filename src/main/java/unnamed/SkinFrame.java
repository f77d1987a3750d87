/*
 * Loads a frame skin of 12 images from bytes and paints it along the widget's edges. Slots run
 * clockwise from the top-left: corners 0, 2, 6, 8; edges 1 top, 4 right, 7 bottom, 10 left;
 * optional centre pieces 3, 5, 9, 11. paint tiles each edge image at every pixel step between its
 * corners, then draws the corners over the edge ends, then the centre pieces. The clip getters
 * give the inner area left inside the edge images. load reads 12 records, each an int size
 * followed by that many bytes of image data.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SkinFrame extends Widget
{
	private Image[] images;

	private SkinFrame()
	{
	}

	public final void paint(Graphics graphics, int parentX, int parentY)
	{
		if (!this.isEnabled())
			return;
		int widthCount;
		// The edges advance one pixel per draw, so each edge image overlaps its neighbour, which
		// leaves solid strips.
		for (widthCount = this.images[0].getWidth(); widthCount < this
				.getWidth()
				- this.images[2].getWidth(); ++widthCount)
			graphics.drawImage(this.images[1], widthCount, 0, Graphics.TOP | Graphics.LEFT);
		for (widthCount = this.images[8].getWidth(); widthCount < this
				.getWidth()
				- this.images[6].getWidth(); ++widthCount)
			graphics.drawImage(this.images[7], widthCount, this.getHeight(),
					Graphics.BOTTOM | Graphics.LEFT);
		int heightCount;
		for (heightCount = this.images[0].getHeight(); heightCount < this
				.getHeight()
				- this.images[8].getHeight(); ++heightCount)
			graphics.drawImage(this.images[10], 0, heightCount, Graphics.TOP | Graphics.LEFT);
		for (heightCount = this.images[2].getHeight(); heightCount < this
				.getHeight()
				- this.images[6].getHeight(); ++heightCount)
			graphics.drawImage(this.images[4], this.getWidth(), heightCount,
					Graphics.TOP | Graphics.RIGHT);
		// Corners are drawn after the edges, so they cover the ends of the edge strips.
		graphics.drawImage(this.images[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(this.images[8], 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawImage(this.images[2], this.getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
		graphics.drawImage(this.images[6], this.getWidth(), this.getHeight(),
				Graphics.BOTTOM | Graphics.RIGHT);
		// The bottom centre piece is drawn only if it fits between the bottom corners: width 100,
		// corners 8 each, piece 20 gives 64 > 0.
		if (this.images[9] != null)
			if ((this.getWidth() - this.images[8].getWidth()
					- this.images[6].getWidth() - this.images[9].getWidth()) > 0)
				graphics.drawImage(this.images[9], (this.getWidth() - this.images[9]
						.getWidth()) / 2, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		if (this.images[3] != null)
			if ((this.getWidth() - this.images[0].getWidth()
					- this.images[2].getWidth() - this.images[3].getWidth()) > 0)
				graphics.drawImage(this.images[3], (this.getWidth() - this.images[3]
						.getWidth()) / 2, 0, 0);
		if (this.images[11] != null)
			if ((this.getHeight() - this.images[0].getWidth() - this.images[8]
					.getWidth()) > 0)
				graphics.drawImage(this.images[11], 0, (this.getHeight() - this.images[11]
						.getHeight()) / 2, 0);
		if (this.images[5] != null)
			if ((this.getHeight() - this.images[2].getWidth() - this.images[6]
					.getWidth()) > 0)
				graphics.drawImage(this.images[5], this.getWidth(),
						(this.getHeight() - this.images[5].getHeight()) / 2,
						Graphics.TOP | Graphics.RIGHT);
	}

	public final int getClipX()
	{
		return this.images[10].getWidth();
	}

	public final int getClipY()
	{
		return this.images[1].getHeight();
	}

	/**
	 * Inner width is the frame width minus the left and right edge widths: 100 - 4 - 4 = 92.
	 */
	public final int getClipWidth()
	{
		return this.getWidth() - this.getClipX()
				- this.images[4].getWidth();
	}

	public final int getClipHeight()
	{
		return this.getHeight() - this.getClipY()
				- this.images[7].getHeight();
	}

	public static SkinFrame load(byte[] skinBytes)
	{
		try
		{
			SkinFrame frame = new SkinFrame();

			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					skinBytes);
			DataInputStream dataInputStream = new DataInputStream(
					byteArrayInputStream);
			/*
			 * The images appear in the stream like this:
			 * 
			 * struct image { int imageSize; //Size is zero if the image is unused
			 * byte[] imageData; //Only exists if imageSize > 0 };
			 */
			frame.images = new Image[12];
			// Load all 12 images
			for (int i = 0; i < frame.images.length; ++i)
			{
				int imageSize;
				// A size of 0 leaves the slot null; paint checks for null only in slots 3, 5, 9
				// and 11.
				if ((imageSize = dataInputStream.readInt()) != 0)
				{
					byte[] temp = new byte[imageSize];
					dataInputStream.read(temp);
					frame.images[i] = Image.createImage(temp, 0, temp.length);
				}
			}
			dataInputStream.close();
			return frame;
		} catch (IOException e)
		{
			// The helper's unchecked cast lets the IOException escape without a throws clause; the
			// throw keyword tells the compiler this branch ends.
			throw rethrowUnchecked(e);
		}
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
