package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * FormAction to bring the current selection to front.
 */
class BringToFrontAction
	extends FormAction
{
	BringToFrontAction( DesignContext formDesigner, FormComponent[] components ) {
		super( formDesigner, components, "bring-to-front", formDesigner.getDesignPanel().getIcon(), true );

		// The action key is "bring-to-front"; the display text comes from the message table.
		MessageTable.applyActionText( this, 10752 );
	}
}
