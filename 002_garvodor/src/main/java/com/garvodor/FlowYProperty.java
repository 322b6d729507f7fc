/*
 * Shows MigLayout's LC flow direction as a boolean property named flowY, the inverse of
 * LC.isFlowX. A null value written back sets horizontal flow. isValueSet uses the same test as
 * getValue, so the property counts as set exactly when the flow is vertical.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

class FlowYProperty
	extends LayoutProperty
{
	FlowYProperty() {
		super( "flowY", "Flow Y", Boolean.TYPE, null, null, null );
	}

	protected Boolean getValue( net.miginfocom.layout.LC lc, FormContainer container ) {
		return !lc.isFlowX();
	}

	protected void setValue( net.miginfocom.layout.LC lc, Boolean flowY ) {
		lc.setFlowX( (flowY != null) ? !flowY.booleanValue() : true );
	}

	protected boolean isDefaultFlow( net.miginfocom.layout.LC lc, FormContainer container ) {
		return !lc.isFlowX();
	}

	@Override
	protected boolean isValueSet( Object lc, Object container ) {
		return isDefaultFlow( (net.miginfocom.layout.LC) lc, (FormContainer) container );
	}

	@Override
	protected void writeValue( Object constr, Object value ) {
		setValue( (net.miginfocom.layout.LC) constr, (Boolean) value );
	}

	@Override
	protected Object readValue( Object constr, Object component ) {
		return getValue( (net.miginfocom.layout.LC) constr, (FormContainer) component );
	}
}
