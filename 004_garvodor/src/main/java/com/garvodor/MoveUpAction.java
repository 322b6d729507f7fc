package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * "Move up" action for selected components
 *
 */
class MoveUpAction
	extends MoveComponentAction
{
	MoveUpAction( DesignContext o, FormComponent[] components ) {
		// Action id "move-up"; MessageTable.applyActionText runs after super so the action is fully
		// constructed.
		super( o, components, true );
		MessageTable.applyActionText( this, 10240 );
	}
}
