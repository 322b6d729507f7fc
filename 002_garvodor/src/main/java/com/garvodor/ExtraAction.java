package com.garvodor;

import java.awt.event.ActionEvent;

public class ExtraAction
	extends BaseAction2
{
	public ExtraAction() {
		MessageTable.configure( this, 6912 );
	}

	@Override
	protected boolean isActionEnabled( PropertyInfo2 property ) {
		// The action is enabled only while the property is modified; performing it clears that
		// state, which disables it again.
		return property.isModified();
	}

	@Override
	protected void performAction( PropertyInfo2 property, ActionEvent e ) {
		property.clearModified();
	}
}
