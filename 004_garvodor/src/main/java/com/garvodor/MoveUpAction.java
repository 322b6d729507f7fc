package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * "Move up" action for selected components
 *
 */
class MoveUpAction
	extends ComponentAction
{
	MoveUpAction( DesignContext o, FormComponent[] components ) {
		// Action id "move-up"; MessageTable.applyActionText runs after super so the action is fully
		// constructed.
		super( o, components, "move-up", true, false );
		MessageTable.applyActionText( this, 10240 );
	}
}
