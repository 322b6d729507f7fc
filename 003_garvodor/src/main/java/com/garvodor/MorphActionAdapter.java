package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Adapts a <code>ComponentAction</code> instance to a <code>ComponentClassProperty</code>.
 *
 * @see ComponentClassProperty
 */
@SuppressWarnings( "serial" )
class MorphActionAdapter extends ContextAwareAction {

	private final ComponentAction morphAction;

	public MorphActionAdapter(final ComponentAction morphAction) {
		this.morphAction = morphAction;

		// copy action attributes
		for( String property : new String[] {
			Action.NAME, Action.MNEMONIC_KEY, "MnemonicIndexKey", Action.SHORT_DESCRIPTION, Action.SMALL_ICON
		} ) {
			// Attributes are copied once at construction, so later changes to the morph action do
			// not show here. Null values are skipped.
			Object value = morphAction.getValue( property );
			if( value != null )
				putValue( property, value );
		}
	}
	
	@Override
	protected Boolean isEnabledFor(BindingHandle[] selection) {
		// Enabled only when exactly one class property is selected.
		return selection.length == 1 && isApplicable( selection[0] );
	}
	
	@Override
	protected boolean isApplicable(BindingHandle property) {
		return property instanceof ComponentClassProperty;
	}

	@Override
	protected void performAction(BindingHandle property, ActionEvent e) {
		// forward context
		FormComponent[] components = ((ComponentClassProperty)property).getComponents();
		morphAction.runOn( e, components );
	}
}
