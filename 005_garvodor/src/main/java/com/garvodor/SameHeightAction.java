/*
 * Gives every selected component after the first the same "height" constraint as the first one.
 * The first component is the reference and is left unchanged.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class SameHeightAction
	extends GridAwareAction
{
	final ComponentCopier designer;

	public SameHeightAction( ComponentCopier designer, DesignContext context, FormComponent[] comps ) {
		super( designer, context, comps );
		this.designer = designer;

		LayoutActions.addActionGroup( this, 1792 );
	}

	@Override
	protected void apply( ActionEvent e, FormComponent[] comps ) {
		int height = getHeight( comps[0] );

		for( int i = 1; i < comps.length; i ++ ) {
			FormComponent c = comps[i];
			c.getConstraints().setPropertyInt( "height", height );
		}
	}
}
