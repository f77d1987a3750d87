/*
 * Base class for drawable widgets. It holds position, size, enabled state and text direction, and
 * leaves paint to subclasses, which receive their parent's origin. A new widget is right-to-left,
 * enabled, 100 wide, with height 0 at (0,0).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{
	private boolean rightToLeft;
	private boolean enabled;
	private int y;
	private int x;
	private int height;
	private int width;

	public Widget()
	{
		this.rightToLeft = true;
		this.enabled = true;
		this.width = 100;
	}

	public void setRightToLeft(boolean rightToLeft)
	{
		this.rightToLeft = rightToLeft;
	}

	public final boolean isRightToLeft()
	{
		return this.rightToLeft;
	}

	public void setEnabled(boolean isEnabled)
	{
		this.enabled = isEnabled;
	}

	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public abstract void paint(Graphics graphics, int parentX, int parentY);

	/**
	 * x is set only through setBounds.
	 */
	public final int getX()
	{
		return this.x;
	}

	public final void setY(int pos)
	{
		this.y = pos;
	}

	public final int getY()
	{
		return this.y;
	}

	/**
	 * setSize writes the fields directly and skips any overridden setWidth or setHeight.
	 */
	public final void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public void setWidth(int newWidth)
	{
		this.width = newWidth;
	}

	public int getWidth()
	{
		return this.width;
	}

	public void setHeight(int newHeight)
	{
		this.height = newHeight;
	}

	public int getHeight()
	{
		return this.height;
	}

	/*
	 * Move the control and set its size to the given width and height.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		// Going through the overridable setters lets subclasses react to bounds changes.
		setWidth(width);
		setHeight(height);
	}
}
