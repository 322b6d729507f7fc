package com.garvodor;

import java.util.List;

/**
 * Property editor for {@link java.util.List} values: shows the items joined by ", ";
 * the value is not edited as text.
 */
public class ListEditor
	extends BaseEditor
{
	@Override
	public String getAsText() {
		Object value = getValue();
		return (value instanceof List) ? StringUtils2.join( (List<?>) value, ", " ) : "";
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}
}
