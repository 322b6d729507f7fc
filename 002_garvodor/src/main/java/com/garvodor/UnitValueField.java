package com.garvodor;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.UnitValue;

/**
 * Text field of a MigLayout unit value (e.g. "50px", "20%" or "pref"); in align mode it also takes
 * the alignment keywords ("left", "center", "baseline", ...). An empty field is no value.
 */
class UnitValueField
	extends HintTextField
{
	private boolean alignMode;

	void setAlignMode( boolean alignMode ) {
		this.alignMode = alignMode;
	}

	/**
	 * The value in the field, or null if the field is empty; text that MigLayout can not parse
	 * throws an IllegalArgumentException.
	 */
	UnitValue getUnitValue( boolean horizontal ) {
		String text = getText().trim();
		if( text.isEmpty() )
			return null;
		return alignMode
			? ConstraintParser.parseUnitValueOrAlign( text, horizontal, null )
			: ConstraintParser.parseUnitValue( text, horizontal );
	}

	void setUnitValue( UnitValue value, boolean horizontal ) {
		setText( ConstraintUtils.unitValueToString( value ) );
	}
}
