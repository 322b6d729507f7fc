package com.garvodor;

import java.awt.Component;

/**
 * Property editor for String[] values (plain or stored in a resource bundle); the items are
 * edited one per line in {@link StringArrayEditor}.
 */
public class MessageArrayPropertyEditor
	extends BaseEditor
{
	/**
	 * The items of the value: a String[] or the texts of a message array; null for any other value.
	 */
	String[] getStringArray() {
		Object value = getValue();
		if( value instanceof I18nMessageArray )
			return ((I18nMessageArray) value).getValues();
		return (value instanceof String[]) ? (String[]) value : null;
	}

	@Override
	public String getAsText() {
		String[] items = getStringArray();
		return (items != null) ? StringUtils2.join( items, ", " ) : "";
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new StringArrayEditor( this );
	}
}
