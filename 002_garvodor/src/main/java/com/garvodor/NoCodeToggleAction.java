/*
 * Toggles a per-property "no code" flag, stored as an auxiliary boolean named after the property
 * with ".noCode" appended. The flag is flipped on one form component or on each component of a
 * multi-selection.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;

/**
 * Action to toggle the "No Code" flag for a component property.
 */
public class NoCodeToggleAction
	extends ContextAwareAction
{
	public NoCodeToggleAction() {
		super( 1 );
		MessageTable.applyActionText( this, 7424 );
	}

	@Override
	protected boolean isApplicable( BindingHandle uxDesign ) {
		boolean selected;
		boolean enabled = uxDesign instanceof ComponentProperty
			&& ((ComponentProperty) uxDesign).getFormObject() instanceof FormComponent;

		if( enabled ) {
			// The checked state mirrors the flag of the single edited component and is false when
			// the flag is unset.
			selected = ((FormComponent) ((ComponentProperty) uxDesign).getFormObject()).getAuxiliaryPropertyBoolean( uxDesign.getName().concat( ".noCode" ), false );
		} else
			selected = false;

		setSelected( selected );

		return enabled;
	}

	@Override
	protected void performAction( BindingHandle uxDesign, ActionEvent ev ) {
		String key = uxDesign.getName().concat( ".noCode" );

		if( uxDesign instanceof MultiComponentPropertyEdit ) {
			// toggle for multiple selected components
			FormObject[] formObjects = ((MultiComponentPropertyEdit) uxDesign).getFormObjects();
			// Each object must be a FormComponent; each flips its own flag, so mixed flags stay
			// mixed.
			for( FormObject obj : formObjects )
				toggleNoCode( (FormComponent) obj, key );
		} else
			toggleNoCode( (FormComponent) ((ComponentProperty) uxDesign).getFormObject(), key );
	}

	private void toggleNoCode( FormComponent component, String key ) {
		boolean noCode = component.getAuxiliaryPropertyBoolean( key, false );
		component.auxiliary().setPropertyBoolean( key, !noCode, false );
    }
}
