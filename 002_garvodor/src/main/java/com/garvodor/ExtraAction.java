package com.garvodor;

import java.awt.event.ActionEvent;

public class ExtraAction
	extends BaseAction2
{
	public ExtraAction() {
		MessageTable.applyActionText( this, 6912 );
	}

	@Override
	protected boolean isEnabledFor( PropertyInfo2 property ) {
		// The action is enabled only while the property is modified; performing it clears that
		// state, which disables it again.
		return property.isModified();
	}

	@Override
	protected void performFor( PropertyInfo2 property, ActionEvent e ) {
		property.clearModified();
	}
}
