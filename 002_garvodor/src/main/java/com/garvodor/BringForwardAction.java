package com.garvodor;

import com.garvodor.model.FormComponent;

@SuppressWarnings("serial")
class BringForwardAction
	extends ComponentOrderAction
{
	BringForwardAction( DesignContext designer, FormComponent[] components ) {
		// One place towards the front of the container.
		super( designer, components, "bring-forward", true, false );

		MessageTable.applyActionText( this, 11008 );
	}
}
