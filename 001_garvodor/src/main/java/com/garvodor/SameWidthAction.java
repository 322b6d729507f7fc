/*
 * Action that gives every other selected component the width of the first one.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class SameWidthAction
	extends ComponentsAction
{
	final ActionHost host;

	public SameWidthAction(ActionHost host, DesignContext designer, FormComponent[] components) {
		super( host, designer, components );
		this.host = host;
		ActionSupport.init( this, 1536 );
	}

	@Override
	protected void performAction(ActionEvent e, FormComponent[] components) {
		// Needs at least one component; the first one's width is written into each other
		// component's width constraint.
		int width = getComponentWidth( components[0] );
		for( int i = 1; i < components.length; i++ )
			components[i].getConstraints().setPropertyInt( "width", width );
	}
}
