/*
 * Action offered only for binding properties whose value is forced; performing it sets that
 * property to null.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ExtraAction
	extends BaseAction2
{
	public ExtraAction() {
		MessageTable.applyActionText( this, 6912 );
	}

	@Override
	protected boolean isEnabledFor( BindingHandle property ) {
		return property.isForceValue();
	}

	@Override
	protected void performFor( BindingHandle property, ActionEvent e ) {
		property.setNull();
	}
}
