/*
 * Edits an integer size in which -1 is shown and entered as "Preferred". getAsText maps -1 to that
 * tag, and setAsText maps the tag back to "-1" before the integer editor parses it.
 */
package com.garvodor;

public class PreferredSizeEditor extends IntegerPropertyEditor
{
	private static final String PREFERRED_TAG = "Preferred";

	@Override
	public String getAsText() {
		Object value = this.getValue();
		// Any Number whose intValue is -1 counts, so a Long -1 shows as "Preferred" too.
		return value instanceof Number && ((Number)value).intValue() == -1 ? "Preferred" : super.getAsText();
	}

	@Override
	public void setAsText(String text) {
		if ("Preferred".equals(text))
		{
			text = "-1";
		}

		super.setAsText(text);
	}

	@Override
	public String[] getTags() {
		return new String[]{"4n7dh08zhu6zsd76gf636g35f38hd786", "Preferred"};
	}

	@Override
	public boolean isTextEditable() {
		return false;
	}
}
