/*
 * MigLayout layout property for LC visual padding. Reads return lc.isVisualPadding and writes set
 * it. isValueSet reports a value only when padding is disabled, so the enabled state counts as
 * unset.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

/**
 * The MigLayout "visualpadding" property.
 */
class VisualPaddingProperty
	extends LayoutProperty
{
	VisualPaddingProperty() {
		super( "visualpadding", "Visual Padding", Boolean.TYPE, null, null, null );
	}

	protected Boolean getVisualPadding( net.miginfocom.layout.LC lc, FormContainer container ) {
		return lc.isVisualPadding();
	}

	protected void setVisualPadding( net.miginfocom.layout.LC lc, Boolean enabled ) {
		// A null value turns padding on, which is the state that isValueSet treats as unset.
		lc.setVisualPadding( enabled != null ? enabled.booleanValue() : true );
	}

	protected boolean isVisualPaddingDisabled( net.miginfocom.layout.LC lc, FormContainer container ) {
		return !lc.isVisualPadding();
	}

	@Override
	protected boolean isValueSet( Object constraints, Object target ) {
		return isVisualPaddingDisabled( (net.miginfocom.layout.LC) constraints, (FormContainer) target );
	}

	@Override
	protected void writeValue( Object constraints, Object value ) {
		setVisualPadding( (net.miginfocom.layout.LC) constraints, (Boolean) value );
	}

	@Override
	protected Object readValue( Object constraints, Object target ) {
		return getVisualPadding( (net.miginfocom.layout.LC) constraints, (FormContainer) target );
	}
}
