/*
 * Moves every selected component after the first so that its "x" constraint equals the first
 * component's x. The first component is the reference and keeps its place.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class AlignLeftAction
	extends GridAwareAction
{
	final ComponentCopier designer;

	public AlignLeftAction( ComponentCopier designer, DesignContext context, FormComponent[] comps ) {
		super( designer, context, comps );
		this.designer = designer;

		LayoutActions.addActionGroup( this, 0 );
	}

	@Override
	protected void apply( ActionEvent e, FormComponent[] comps ) {
		int x = getX( comps[0] );

		for( int i = 1; i < comps.length; i ++ ) {
			FormComponent c = comps[i];
			c.getConstraints().setPropertyInt( "x", x );
		}
	}
}
