/*
 * Exposes flowY as the inverse of the flowX setting of a MigLayout LC. The generic read, write and
 * is-set methods cast their arguments and delegate to the typed methods.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;

/**
 * Property for the flow direction of MigLayout layout constraints.
 */
class FlowYProperty
	extends ConstraintProperty
{
	FlowYProperty() {
		super( "flowY", "Flow Y", boolean.class, null, null, null );
	}

	/**
	 * Returns true if components flow vertically.
	 */
	@SuppressWarnings( "UnusedParameters" )
	protected Boolean readFlowY( final LC constraints, final FormContainer container ) {
		return !constraints.isFlowX();
	}

	/**
	 * Sets flow X according to this property.
	 */
	protected void writeFlowY( final LC constraints, final Boolean value ) {
		// Null and false both give setFlowX(true), so only true makes the flow vertical.
		constraints.setFlowX( value != null ? !value : true );
	}

	@SuppressWarnings( "UnusedParameters" )
	protected boolean isFlowYSet( final LC constraints, final FormContainer container ) {
		// Counts as set only when flow is vertical, so horizontal flow reads as unset.
		return !constraints.isFlowX();
	}

	@Override
	protected boolean isValueSet( final Object constraints, final Object container ) {
		return isFlowYSet( ( LC )constraints, ( FormContainer )container );
	}

	@Override
	protected void writeValue( final Object constraints, final Object value ) {
		writeFlowY( ( LC )constraints, ( Boolean )value );
	}

	@Override
	protected Object readValue( final Object constraints, final Object container ) {
		return readFlowY( ( LC )constraints, ( FormContainer )container );
	}
}
