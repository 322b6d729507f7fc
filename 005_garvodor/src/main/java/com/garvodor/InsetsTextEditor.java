package com.garvodor;

/**
 * A text editor for insets that treats empty text as zero insets.
 */
public class InsetsTextEditor extends InsetsEditor
{
	@Override
	public void setAsText(String text) {
		// Trimming first lets whitespace-only text also count as empty.
		text = text.trim();
		if (text.length() == 0)
		{
			text = "0, 0, 0, 0";
		}

		super.setAsText(text);
	}
}
