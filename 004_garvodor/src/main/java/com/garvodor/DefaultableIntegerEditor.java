/*
 * Edits an integer where -1 means "use the default". It shows -1 as the word Default and parses
 * that word back to -1.
 */
package com.garvodor;

/**
 * Property editor for integers that have a default value.
 */
public class DefaultableIntegerEditor
	extends IntegerPropertyEditor
{
	private static final String DEFAULT_TEXT = "Default";

	@Override
	public String getAsText() {
		Object value = getValue();
		// Only a Number value equal to -1 maps to the label. Null or other values use the
		// inherited formatting.
		if (value instanceof Number && ((Number) value).intValue() == -1)
			return DEFAULT_TEXT;

		return super.getAsText();
	}

	@Override
	public void setAsText(String text)
		throws IllegalArgumentException
	{
		// Exact, case-sensitive match. "default" is passed on unchanged and handed to the integer
		// parser.
		if (DEFAULT_TEXT.equals(text))
			text = "-1";

		super.setAsText(text);
	}

	@Override
	public String[] getTags() {
		return new String[] { "4n7dh08zhu6zsd76gf636g35f38hd786", DEFAULT_TEXT };
	}

	@Override
	public boolean hasEditorButton() {
		return false;
	}
}
