/*
 * Base for actions that act on form components: either a fixed target array given at construction,
 * or the designer's current selection when that array is null. On invocation it reads the targets,
 * returns early in read-only mode unless requiresEdit is cleared, recomputes the enabled state
 * through the subclass's isEnabledFor, and calls performOn only if the action ended up enabled.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * An action that works on the selected components.
 *
 */
@SuppressWarnings("serial")
public abstract class ComponentAction
	extends DesignerAction
{
	/**
	 * A null value means the action always follows designer.getSelectedComponents() at the time it
	 * is invoked.
	 */
	private final FormComponent[] targets;
	protected boolean requiresEdit = true;

	public ComponentAction( DesignContext designer, String actionKey ) {
		this( 0, designer, null, actionKey );
	}

	public ComponentAction( DesignContext designer, FormComponent[] targets, String actionKey ) {
		this( 0, designer, targets, actionKey );
	}

	public ComponentAction( int flags, DesignContext designer, String actionKey ) {
		this( flags, designer, null, actionKey );
	}

	public ComponentAction( int flags, DesignContext designer, FormComponent[] targets, String actionKey ) {
		super( flags, designer, actionKey );
		this.targets = targets;
	}

	protected abstract boolean isEnabledFor( FormComponent[] components );
	protected abstract void performOn( ActionEvent e, FormComponent[] components );

	@Override
	public void actionPerformed( ActionEvent e ) {
		runOn( e, getTargets() );
	}

	/**
	 * The enabled state is recomputed here, just before acting, so a state computed for an earlier
	 * selection cannot let performOn run on components it does not fit.
	 */
	public void runOn( ActionEvent e, FormComponent[] components ) {
		// in non-edit mode, do nothing
		if( requiresEdit && !designer.isEditable() )
			return;

		updateEnabled( components );

		if( isEnabled() )
			performOn( e, components );
	}

	public FormComponent[] getTargets() {
		return targets != null ? targets : designer.getSelectedComponents();
	}

	public void updateEnabled( FormComponent[] components ) {
		// When fixed targets exist they replace the passed array for the enabled check only;
		// performOn in runOn still receives the components that were passed in.
		if( targets != null )
			components = targets;

		boolean enable = isEnabledFor( components );
		// setEnabled is called only when the computed state differs from the current one.
		if( enable != super.isEnabled() )
			setEnabled( enable );
	}
}
