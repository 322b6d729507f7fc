package com.garvodor;

import com.garvodor.model.FormComponent;

@SuppressWarnings("serial")
class SendBackwardAction
	extends ComponentOrderAction
{
	SendBackwardAction( DesignContext designer, FormComponent[] components ) {
		// One place towards the back of the container.
		super( designer, components, "send-backward", false, false );

		MessageTable.applyActionText( this, MessageTable.sendBackwardBase );
	}
}
