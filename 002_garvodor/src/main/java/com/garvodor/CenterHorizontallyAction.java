package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Horizontally centers the selected components on the first selected component.
 */
class CenterHorizontallyAction
	extends ComponentAction
{
	@SuppressWarnings("hiding")
	final ActionContext2	context;

	public CenterHorizontallyAction( ActionContext2 context, DesignContext designer,
		FormComponent[] components )
	{
		super( context, designer, components );

		this.context = context;

		ActionFlags.setFlag( this, 256 );
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] components )
	{
		// Center x of the first component, the reference. Example: x 10 and width 100 give 60, so
		// a component of width 40 is moved to x 40.
		int center = getComponentX( components[0] ) + getComponentWidth( components[0] ) / 2;

		// Starts at 1 so the reference component stays where it is. Odd widths round down.
		for( int i = 1; i < components.length; i++ ) {
			int width = getComponentWidth( components[i] );

			components[i].getConstraints().setPropertyInt("x",  center - width / 2 );
		}
	}
}
