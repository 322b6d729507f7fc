/*
 * Vertical placement of selected components: start and end coordinates come from startCoordinate
 * and endCoordinate, and a new y is written as the integer "y" property of a component's
 * constraints.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class VerticalPlacementAction
	extends ComponentOwner
{
	final ActionContext2 owner;

	public VerticalPlacementAction( ActionContext2 actionContext, DesignContext formModel, FormComponent[] selected ) {
		super( actionContext, formModel, selected );
		owner = actionContext;
		ActionFlags.apply( this, 2304 );
	}

	@Override
	int getStartCoordinate( FormComponent c ) {
		return startCoordinate( c );
	}

	@Override
	int getEndCoordinate( FormComponent c ) {
		return endCoordinate( c );
	}

	@Override
	void setYCoordinate( FormComponent s, int y ) {
		s.getConstraints().setPropertyInt( "y", y );
	}
}
