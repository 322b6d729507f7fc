/*
 * Edits the "fill" MigLayout constraint as a property. readValue and writeValue pass through
 * getFill and setFill, which convert between the LC object and an Integer of fill flags using
 * FormLayoutConstraintUtils; keyPostfix is ignored.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.LC;

// property handler for the "fill" layout constraint
class FillLayoutHandler
	extends MigLayoutProperty
{
	FillLayoutHandler( DesignContext designer, FormComponent[] components, String name ) {
		super( designer, components, name, "fill",
			FormLayoutConstraintUtils.FILL_DIRECTION_ITEMS,
			FormLayoutConstraintUtils.FILL_DIRECTION_ICONS, null, true );
	}

	protected Integer getFill( LC lc, String keyPostfix ) {
		return FormLayoutConstraintUtils.getFillFlags( lc );
	}

	protected void setFill( LC lc, String keyPostfix, Integer fill ) {
		FormLayoutConstraintUtils.setFillFlags( lc, fill );
	}

	@Override
	protected void writeValue( LC lc, String keyPostfix, Object value ) {
		// A value that is not an Integer or null fails this cast.
		setFill( lc, keyPostfix, (Integer) value );
	}

	@Override
	protected Object readValue( LC lc, String keyPostfix ) {
		return getFill( lc, keyPostfix );
	}
}
