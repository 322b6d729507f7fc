/*
 * Gives every selected component after the first the same "width" constraint as the first one. The
 * first component is the reference and keeps its width.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class SameWidthAction
	extends GridAwareAction
{
	final ComponentCopier designer;

	public SameWidthAction( ComponentCopier designer, DesignContext context, FormComponent[] comps ) {
		super( designer, context, comps );
		this.designer = designer;

		LayoutActions.addActionGroup( this, 1536 );
	}

	@Override
	protected void apply( ActionEvent e, FormComponent[] comps ) {
		int width = getWidth( comps[0] );

		for( int i = 1; i < comps.length; i ++ ) {
			FormComponent c = comps[i];
			c.getConstraints().setPropertyInt( "width", width );
		}
	}
}
