/*
 * Property editor for BigDecimal values that reports itself as not editable and emits code
 * rebuilding each value from its toString text.
 */
package com.garvodor;

import java.math.BigDecimal;

public class BigDecimalConverter
	extends NumberPropertyEditor
{
	public BigDecimalConverter() {
		super( BigDecimal.class, null );
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	protected String toInitializationString( Number value ) {
		return "new BigDecimal(\"" + value.toString() + "\")";
	}
}
