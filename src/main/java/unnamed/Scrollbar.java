/*
 * Draws a 2-pixel-wide vertical track and a slider whose height and position reflect pageSize and
 * offset within total.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Scrollbar extends Widget
{
	private int total;
	private int offset;
	private int pageSize;

	public Scrollbar()
	{
		this.total = 100;
		this.offset = 0;
		this.pageSize = 10;
	}

	public final void setTotal(int total)
	{
		this.total = total;
	}

	public final void setOffset(int offset)
	{
		this.offset = offset;
	}

	public final void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public final void paint(Graphics graphics, int parentX, int parentY)
	{
		if (!this.isEnabled())
			return;
		graphics.setColor(Theme.getInstance().getScrollbarColor());
		graphics.fillRect(parentX, parentY, 2, this.getHeight());
		// Slider height is the page's share of the track, at least 5 pixels: height 100, page 10,
		// total 100 gives 10.
		int sliderHeight = Math
				.max(this.getHeight() * this.pageSize / this.total, 5);
		graphics.setColor(Theme.getInstance().getLineColor());
		// The top moves across the free track as offset runs from 0 to total - pageSize; offset 45
		// of 90 with 90 free pixels is 45 down.
		int sliderTopPixel = parentY
				+ (this.getHeight() - sliderHeight) * this.offset
				/ (this.total - this.pageSize);
		graphics.fillRect(parentX, sliderTopPixel, 2, sliderHeight);
	}

	public int getWidth()
	{
		return 2;
	}
}
