/*
 * Lets the user switch a binding's force-value flag on and off. isApplicable copies the property's
 * current flag into the action's selected state and enables the action only for resettable
 * properties. performAction flips that state and writes it back.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class BooleanPropertyToggleAction
	extends ContextAwareAction
{
	public BooleanPropertyToggleAction() {
		super( 1 );

		MessageTable.applyActionText( this, 7168 );
	}

	@Override
	protected boolean isApplicable( BindingHandle prop ) {
		boolean selected=prop.isForceValue();
		setSelected( selected );
		return prop.isResettable();
	}

	@Override
	protected void performAction(BindingHandle prop, ActionEvent e) {
		boolean selected=!isSelected();
		setSelected( selected );
		prop.setForceValue( selected );
	}
}
