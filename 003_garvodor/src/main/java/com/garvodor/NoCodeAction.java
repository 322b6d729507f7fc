package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Toggles the "No Java Code" flag of the selected component properties: the code generator
 * writes no code that sets the property's value. The flag is the component's auxiliary boolean
 * "<propertyName>.noCode".
 */
@SuppressWarnings("serial")
class NoCodeAction
	extends ContextAwareAction
{
	NoCodeAction() {
		super( TYPE_CHECKBOX );

		MessageTable.applyActionText( this, 7424 );
	}

	@Override
	protected boolean isApplicable( BindingHandle property ) {
		boolean applicable = (property instanceof ComponentProperty) &&
			((ComponentProperty)property).getFormObject() instanceof FormComponent;
		setSelected( applicable && getComponent( property ).getAuxiliaryPropertyBoolean( getKey( property ), false ) );
		return applicable;
	}

	@Override
	protected void performAction( BindingHandle property, ActionEvent e ) {
		FormComponent component = getComponent( property );
		String key = getKey( property );
		component.auxiliary().setPropertyBoolean( key, !component.getAuxiliaryPropertyBoolean( key, false ), false );
	}

	private static FormComponent getComponent( BindingHandle property ) {
		return (FormComponent) ((ComponentProperty)property).getFormObject();
	}

	private static String getKey( BindingHandle property ) {
		return property.getName() + ".noCode";
	}
}
