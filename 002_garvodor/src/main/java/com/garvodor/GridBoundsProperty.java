/*
 * Read-only, non-persistent constraint property that shows a component's grid bounds. readValue
 * takes them from the "gridBounds" client property of the component's constraints and ignores the
 * CC argument; writes do nothing. Values render as an x/y/w/h FormNode or as an HTML table with
 * width and height spelled out, and null bounds give null in both forms.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class GridBoundsProperty
	extends ConstraintsComponent
{
	GridBoundsProperty() {
		super( "gridBounds", "Grid Bounds", null, null, null, null );
	}

	protected GridBounds getGridBounds( net.miginfocom.layout.CC cc, FormComponent component ) {
		// The cast fails if the client property holds anything other than a GridBounds or null.
		return (GridBounds) component.getConstraints().getClientProperty( "gridBounds" );
	}

	protected void setGridBounds( net.miginfocom.layout.CC cc, GridBounds bounds ) {
		// nothing to set
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	protected FormNode toMap( GridBounds bounds ) {
		if( bounds == null )
			return null;

		return FormNodes.create(
				"x", bounds.x,
				"y", bounds.y,
				"w", bounds.width,
				"h", bounds.height );
	}

	protected String formatBounds( GridBounds bounds ) {
		if( bounds == null )
			return null;

		return SwingHelper.toHtmlTableObjects(
				"x", bounds.x,
				"y", bounds.y,
				"width", bounds.width,
				"height", bounds.height );
	}

	@Override
	protected String toHtml( Object value ) {
		return formatBounds( (GridBounds) value );
	}

	@Override
	protected FormNode toNode( Object value ) {
		return toMap( (GridBounds) value );
	}

	@Override
	protected void writeValue( Object constraints, Object value ) {
		setGridBounds( (net.miginfocom.layout.CC) constraints, (GridBounds) value );
	}

	@Override
	protected Object readValue( Object constraints, Object target ) {
		return getGridBounds( (net.miginfocom.layout.CC) constraints, (FormComponent) target );
	}
}
