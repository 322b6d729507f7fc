package com.garvodor;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;

/**
 * Text field for the constraints of one MigLayout column or row (the text between the brackets).
 */
class DimConstraintField
	extends TextFieldBase
{
	DimConstraint getConstraint( boolean forColumn ) {
		String value = ConstraintParser.prepare( '[' + getText().trim() + ']' );
		return (forColumn
			? ConstraintParser.parseColumnConstraints( value )
			: ConstraintParser.parseRowConstraints( value )).getConstaints()[0];
	}

	void setConstraint( DimConstraint constraint, boolean forColumn ) {
		AC ac = new AC();
		ac.setConstaints( new DimConstraint[] { constraint } );
		// one constraint: the text between its brackets
		String text = IDEUtil.getConstraintString( ac, false, forColumn ).trim();
		setText( text.substring( 1, text.length() - 1 ) );
	}
}
