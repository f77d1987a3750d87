/*
 * Single-line text field that draws its display text, a selection fill, a trailing '|' while
 * selected, and a border. setText stores the raw input in the superclass and derives displayText,
 * passing it through the PersianCharConverter when one is set and reversing symbol runs or word
 * runs depending on direction. Selecting the field makes the MultiTapHandler target it, and
 * enabling or disabling the field does the same to the handler.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextInput extends AbstractComponent implements Selectable
{
	private MultiTapHandler tapHandler;
	private int borderColor;
	private int padding;
	/**
	 * Counts paints down from 5; when it drops below zero, cursorVisible flips and the count
	 * restarts.
	 */
	private int blinkCounter;
	private boolean cursorVisible;
	private boolean selected;

	// Converter applied to the text before it is displayed
	private PersianCharConverter codec = null;

	// Text as it is displayed
	private String displayText = "";

	public TextInput()
	{
		this.padding = 1;
		this.blinkCounter = 5;
		this.cursorVisible = false;
		this.selected = false;
		this.borderColor = 0x000000;
	}

	public final void paint(Graphics graphics, int parentX, int parentY)
	{
		if (!this.isEnabled())
			return;
		int xOffset = parentX + (getX() + this.padding);
		int yOffset = parentY + (getY() + this.padding);

		if (this.selected)
		{
			graphics.setColor(Theme.getInstance().getSelectionColor());
			graphics.fillRect(xOffset, yOffset, (this.getWidth() - 2
					* this.padding), (this.getHeight() - 2 * this.padding));

		}
		// Temporary display text to be drawn
		String tempDisplayText = this.displayText;
		// While selected, every sixth paint toggles cursorVisible: the counter goes 5, 4, 3, 2, 1,
		// 0, -1, then flips.
		if ((this.selected) && ((--this.blinkCounter) < 0))
		{
			this.cursorVisible = !this.cursorVisible;
			this.blinkCounter = 5;
		}
		if (this.selected)
			tempDisplayText = tempDisplayText + "|";
		// Right-to-left text is anchored at the inner right edge, xOffset + width - padding.
		if (this.isRightToLeft())
			Theme.getInstance()
					.getFont()
					.drawText(graphics, tempDisplayText,
							(xOffset + this.getWidth() - this.padding),
							yOffset, true);
		else
			Theme.getInstance().getFont()
					.drawText(graphics, tempDisplayText, xOffset, yOffset, false);
		graphics.setColor(this.borderColor);
		graphics.drawRect(xOffset, yOffset,
				(this.getWidth() - 2 * this.padding),
				(this.getHeight() - 2 * this.padding));
	}

	public final void setTapHandler(MultiTapHandler tapHandler)
	{
		this.tapHandler = tapHandler;
	}

	// Set the text; the displayed text is derived from it
	public final void setText(String input)
	{
		// The raw input goes to the superclass; only displayText holds the converted form.
		super.setText(input);

		// Convert the text for display if a converter is set
		if (this.codec != null)
		{
			this.displayText = new String(this.codec.convert(input.toCharArray()));
			// Right-to-left fields reverse symbol runs, and others reverse word runs, after
			// conversion.
			if (this.isRightToLeft())
				this.displayText = new String(this.codec.reverseSymbolRuns(this.displayText
						.toCharArray()));
			else
				this.displayText = new String(this.codec.reverseWordRuns(this.displayText
						.toCharArray()));
		} // If not simply set the text to the input text
		else
			this.displayText = input;
	}

	// Get the text as it is displayed
	public final String getDisplayText()
	{
		return this.displayText;
	}

	/**
	 * Font height plus padding on both sides: font 12 and padding 1 give 14.
	 */
	public final int getHeight()
	{
		return Theme.getInstance().getFont().getHeight() + 2 * this.padding;
	}

	/**
	 * Only selecting retargets the handler; deselecting leaves its target as it was and hides the
	 * cursor.
	 */
	public final void setSelected(boolean selected)
	{
		this.selected = selected;
		if (tapHandler != null)
		{
			if (selected)
				this.tapHandler.setTarget(this);
		}
		if (!selected)
			cursorVisible = false;
	}

	public final void setEnabled(boolean isEnabled)
	{
		super.setEnabled(isEnabled);
		if (this.tapHandler != null)
			this.tapHandler.setEnabled(isEnabled);
	}

	/**
	 * A codec set here applies from the next setText; the current displayText is not reconverted.
	 */
	public final void setCodec(PersianCharConverter codec)
	{
		this.codec = codec;
	}
}
