/*
 * Aligns the trailing edges of the selected components: the first selected component's position
 * plus size gives the target edge, and each other component is moved so that its own position plus
 * size ends there.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class AlignEdgesAction
	extends ComponentAction
{
	final ActionContext2 context;

	public AlignEdgesAction( ActionContext2 context, DesignContext designer, FormComponent[] components ) {
		super( context, designer, components );
		this.context = context;

		ActionFlags.setMenuTexts( this, 512 );
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] selected ) {
		FormComponent firstComp = selected[0];
		// Example: a first component at 10 with size 40 gives 50, so a later component of size 20
		// is set to position 30.
		int location = getPosition( firstComp ) + getSize( firstComp );
		for( int i = 1; i < selected.length; i++ ) {
			FormComponent comp = selected[i];
			comp.getConstraints().setPropertyInt( "", location - getSize( comp ) );
		}
	}
}
