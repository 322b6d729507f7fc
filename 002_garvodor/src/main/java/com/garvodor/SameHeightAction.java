/*
 * Component action that gives every selected component after the first the first one's height,
 * written as the int "height" constraint property.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class SameHeightAction
	extends ComponentAction
{
	final ActionContext2 owner;


	public SameHeightAction( ActionContext2 owner,
							 DesignContext formEditor, FormComponent[] selFormBeans )
	{
		super( owner, formEditor, selFormBeans );
		this.owner = owner;

		ActionFlags.setFlags( this, 1792 );
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] selFormBeans )
	{
		// Needs at least one selected component; the first serves only as the reference and is not
		// changed.
		int height = getComponentHeight( selFormBeans[0] );

		for( int i = 1; i < selFormBeans.length; i++ ) {
			FormComponent component = selFormBeans[i];
			component.getConstraints().setPropertyInt( "height", height );
		}
	}
}
