/*
 * Centers every selected component after the first on the first one's horizontal middle by writing
 * a new "x" constraint. The constructor also registers the action in a layout action group.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Horizontally centers the selected components on the first selected component.
 */
class CenterHorizontallyAction
	extends GridAwareAction
{
	@SuppressWarnings("hiding")
	final ComponentCopier	context;

	public CenterHorizontallyAction( ComponentCopier context, DesignContext designer,
		FormComponent[] components )
	{
		super( context, designer, components );

		this.context = context;

		LayoutActions.addActionGroup( this, 256 );
	}

	@Override
	protected void apply( ActionEvent e, FormComponent[] components )
	{
		// Example: the first component at x 100 with width 60 gives center 130, so a component of
		// width 20 gets x 120; odd widths lose the half pixel to integer division.
		int center = getX( components[0] ) + getWidth( components[0] ) / 2;

		for( int i = 1; i < components.length; i++ ) {
			int width = getWidth( components[i] );

			components[i].getConstraints().setPropertyInt("x",  center - width / 2 );
		}
	}
}
