/*
 * Property editor that shows the size -1 as the text "Default" and turns that text back into -1
 * before the base editor parses it; it offers two fixed tags and does not expand.
 */
package com.garvodor;

public class DefaultSizeEditor extends BaseEditor {
	private static final String DEFAULT_TEXT = "Default";

	@Override
	public String getAsText() {
		Object value = getValue();

		// -1 stands for the default size
		if(value instanceof Number && ((Number)value).intValue() == -1)
			return DEFAULT_TEXT;
		return super.getAsText();
	}

	@Override
	public void setAsText(String s) {
		if(DEFAULT_TEXT.equals(s))
			s = "-1";

		super.setAsText(s);
	}

	@Override
	public String[] getTags() {
		return new String[] { "4n7dh08zhu6zsd76gf636g35f38hd786", DEFAULT_TEXT };
	}

	@Override
	public boolean isExpandable() {
		return false;
	}
}
