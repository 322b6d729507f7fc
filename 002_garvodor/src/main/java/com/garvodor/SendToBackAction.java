package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Action to send the current selection to back.
 */
@SuppressWarnings("serial")
class SendToBackAction
	extends ComponentOrderAction
{
	SendToBackAction( DesignContext designer, FormComponent[] components ) {
		super( designer, components, "send-to-back", false, true );

		MessageTable.applyActionText( this, MessageTable.sendToBackBase );
	}
}
