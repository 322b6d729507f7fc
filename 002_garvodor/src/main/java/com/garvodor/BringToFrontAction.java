package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Action to bring the current selection to front.
 */
class BringToFrontAction
	extends ComponentOrderAction
{
	BringToFrontAction( DesignContext formDesigner, FormComponent[] components ) {
		super( formDesigner, components, "bring-to-front", true, true );

		// The action key is "bring-to-front"; the display text comes from the message table.
		MessageTable.applyActionText( this, 10752 );
	}
}
