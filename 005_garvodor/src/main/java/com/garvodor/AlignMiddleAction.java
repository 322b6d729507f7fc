/*
 * Centers the selected components vertically on the first one. Each other component gets a "y"
 * that puts its midpoint at the first component's midpoint.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class AlignMiddleAction
	extends GridAwareAction
{
	final ComponentCopier designer;

	public AlignMiddleAction( ComponentCopier designer, DesignContext context, FormComponent[] comps ) {
		super( designer, context, comps );
		this.designer = designer;

		LayoutActions.addActionGroup( this, 1024 );
	}

	@Override
	protected void apply( ActionEvent e, FormComponent[] comps ) {
		// Integer division: a first component at y 10 with height 30 gives 25, and a component of
		// height 11 then gets y 25 - 5 = 20.
		int middle = getY( comps[0] ) + getHeight( comps[0] ) / 2;

		for( int i = 1; i < comps.length; i ++ ) {
			FormComponent c = comps[i];
			c.getConstraints().setPropertyInt( "y", middle - getHeight( c ) / 2 );
		}
	}
}
