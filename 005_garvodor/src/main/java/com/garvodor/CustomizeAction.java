package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Action on form components, either on a fixed set of components
 * or on the selected components of the design context.
 */
public abstract class CustomizeAction extends DesignerAction {
	/**
	 * Null means the action follows the designer's current selection. A non-null array fixes the
	 * components it always works on.
	 */
	private final FormComponent[] components;

	protected boolean selectionRequired = true;

	public CustomizeAction(DesignContext designer, String name) {
		this( 0, designer, name );
	}

	public CustomizeAction(DesignContext designer, FormComponent[] components, String name) {
		this( 0, designer, components, name );
	}

	public CustomizeAction(int shortcutModifiers, DesignContext designer, String name) {
		this( shortcutModifiers, designer, null, name );
	}

	public CustomizeAction(int shortcutModifiers, DesignContext designer,
			FormComponent[] components, String name)
	{
		super( shortcutModifiers, designer, name );

		this.components = components;
	}

	/** @return true if this customize action is applicable to the specified components */
	protected abstract boolean isApplicable( FormComponent[] formComponents );

	/** perform this customize action on the specified components */
	protected abstract void performAction( ActionEvent e, FormComponent[] formComponents );

	@Override
	public void actionPerformed(ActionEvent e) {
		performOn( e, getComponents() );
	}

	/** perform this customize action on the specified components */
	public void performOn( ActionEvent e, FormComponent[] formComponents ) {
		// Without a selection nothing happens, even when formComponents are passed in explicitly,
		// unless selectionRequired is cleared.
		if( selectionRequired && designer.getSelectionCount() == 0 )
			return;

		// The enabled state is recomputed right before running, so a state left over from an
		// earlier selection cannot trigger performAction.
		updateEnabled( formComponents );
		if( isEnabled() )
			performAction( e, formComponents );
	}

	/** get components to which this action applies */
	public FormComponent[] getComponents() {
		return (components != null) ? components : designer.getSelectedComponents();
	}

	/**
	 * Update "enabled" state of this customize action
	 * based on a given array of components.
	 */
	public void updateEnabled( FormComponent[] formComponents ) {
		// A fixed component set overrides the argument, so the enabled state matches the
		// components getComponents() returns.
		if( components != null )
			formComponents = components;

		boolean newState = isApplicable( formComponents );
		if( newState != super.isEnabled() )
			setEnabled( newState );
	}
}
