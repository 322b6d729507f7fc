/*
 * Aligns the right edges of the selected components with the first one. Each other component's "x"
 * becomes the reference right edge minus its own width.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class AlignRightAction
	extends GridAwareAction
{
	final ComponentCopier designer;

	public AlignRightAction( ComponentCopier designer, DesignContext context, FormComponent[] comps ) {
		super( designer, context, comps );
		this.designer = designer;

		LayoutActions.addActionGroup( this, 512 );
	}

	@Override
	protected void apply( ActionEvent e, FormComponent[] comps ) {
		// For x 10 and width 50 the edge is 60, so a component 20 wide gets x 40.
		int right = getX( comps[0] ) + getWidth( comps[0] );

		for( int i = 1; i < comps.length; i ++ ) {
			FormComponent c = comps[i];
			c.getConstraints().setPropertyInt( "x", right - getWidth( c ) );
		}
	}
}
