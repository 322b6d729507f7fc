package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Restores the default value of the selected properties (the properties table's context menu
 * and toolbar).
 */
@SuppressWarnings("serial")
class ActionsUpdater
	extends ContextAwareAction
{
	ActionsUpdater() {
		ResourceMessages.addMenuItems( this, ResourceMessages.RESTORE_DEFAULT_VALUE );
	}

	@Override
	protected boolean isApplicable( BindingHandle property ) {
		return property.canRestoreDefault();
	}

	@Override
	protected void performAction( BindingHandle property, ActionEvent e ) {
		if( !model.ensureEditable() )
			return;
		property.restoreDefault();
	}
}
