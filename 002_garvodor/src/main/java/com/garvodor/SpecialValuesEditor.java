package com.garvodor;

import java.util.Collections;

/**
 * Property editor that offers special values.
 */
public class SpecialValuesEditor
	extends BasePropertyEditor
{
	/**
	 * Flat array of triples, so every loop and lookup steps by 3: text at offset 0, value at 1,
	 * Java code at 2.
	 */
	private static final Object[] specialValues = {
		// Entry consists of three values:
		// 1. text shown for the value
		// 2. the value
		// 3. Java code for the value
		NO_VALUE.toString(), NO_VALUE, "???",
		"Collections.EMPTY_LIST", Collections.EMPTY_LIST, "Collections.EMPTY_LIST"
	};

	@Override
	public String getAsText() {
		Object v = getValue();
		for( int i = 0; i < specialValues.length; i += 3 )
		{
			// Identity comparison: an equal but distinct empty list is not shown as a special
			// value.
			if( v == specialValues[i+1] )
				return (String) specialValues[i];
		}
		return super.getAsText();
	}

	@Override
	public Object[] getValues() {
		PropertyEditContext context = getFillOptions();

		// A null context keeps all entries; otherwise NO_VALUE is dropped when the context
		// disallows it (its nullAllowed flag).
		if( context == null ||
			context.isDesignMode() )
			return specialValues;
		else
			return BeanInfoUtils.removeEntry( specialValues, NO_VALUE );
	}

	@Override
	public String[] getValueClassNames() {
		Object v = getValue();
		// Only the EMPTY_LIST value needs an import; every other value returns null.
		if( v == Collections.EMPTY_LIST )
			return new String[] { Collections.class.getName() };
		return null;
	}
}
