package com.garvodor;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ConstraintParser;

/**
 * Text field of a MigLayout gap (e.g. "10", "unrel" or "5:10:push"); an empty field is no gap.
 */
class GapField
	extends HintTextField
{
	/**
	 * The gap in the field, or null if the field is empty; text that MigLayout can not parse
	 * throws an IllegalArgumentException.
	 */
	BoundSize getGap( boolean isGap, boolean horizontal ) {
		String text = getText().trim();
		return !text.isEmpty() ? ConstraintParser.parseBoundSize( text, isGap, horizontal ) : null;
	}

	void setGap( BoundSize gap, boolean isGap, boolean horizontal ) {
		setText( ConstraintUtils.boundSizeToString( gap ) );
	}
}
