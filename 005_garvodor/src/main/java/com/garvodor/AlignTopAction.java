/*
 * Sets the "y" constraint of every selected component after the first to the first component's y,
 * which lines up their top edges. The first component is the reference and is not changed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class AlignTopAction
	extends GridAwareAction
{
	final ComponentCopier designer;

	public AlignTopAction( ComponentCopier designer, DesignContext context, FormComponent[] comps ) {
		super( designer, context, comps );
		this.designer = designer;

		LayoutActions.addActionGroup( this, 768 );
	}

	@Override
	protected void apply( ActionEvent e, FormComponent[] comps ) {
		int y = getY( comps[0] );

		for( int i = 1; i < comps.length; i ++ ) {
			FormComponent c = comps[i];
			c.getConstraints().setPropertyInt( "y", y );
		}
	}
}
