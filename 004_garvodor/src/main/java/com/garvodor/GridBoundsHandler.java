/*
 * Read-only MiG Layout constraint property that shows a component's grid bounds as text or as a
 * property map. The bounds are read from a client property of the component's constraints, and
 * writes are ignored.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.CC;

/**
 * Handles property "gridBounds" of MiG Layout Manager
 *
 */
class GridBoundsHandler
	extends ConstraintProperty
{
	GridBoundsHandler() {
		super( "gridBounds", "Grid Bounds", null,
			null, null, null );
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	/**
	 * The value comes from the component's constraints client property keyed "gridBounds". The
	 * cast assumes that value is a GridBounds or null.
	 */
	protected GridBounds getGridBounds( CC cc, FormComponent component ) {
		return (GridBounds) component.getConstraints().getClientProperty(
				"gridBounds" );
	}

	protected void setGridBounds( CC cc, GridBounds gridBounds ) {
		// grid bounds are not written to the constraints
	}

	/**
	 * A null bounds gives null; otherwise the map uses the short keys x, y, w and h.
	 */
	protected PropertyMap toPropertyMap( GridBounds gridBounds ) {
		return gridBounds == null ? null : DeferredTasks.propertyMap(
			"x",		gridBounds.x,
			"y",		gridBounds.y,
			"w",		gridBounds.width,
			"h",		gridBounds.height );
	}

	/**
	 * Unlike the map, the text uses the full names width and height; null again gives null.
	 */
	protected String describeBounds( GridBounds gridBounds ) {
		return gridBounds == null ? null : PlatformUtils.formatProperties(
			"x",		gridBounds.x,
			"y",		gridBounds.y,
			"width",	gridBounds.width,
			"height",	gridBounds.height );
	}

	@Override
	protected String valueToString( Object valo ) {
		return describeBounds( (GridBounds) valo );
	}

	@Override
	protected PropertyMap valueToMap( Object valo ) {
		return toPropertyMap( (GridBounds) valo );
	}

	@Override
	protected void setValue( Object target, Object value ) {
		setGridBounds( (CC) target, (GridBounds) value );
	}

	@Override
	protected Object getValue( Object target, Object bean ) {
		return getGridBounds( (CC) target, (FormComponent) bean );
	}
}
