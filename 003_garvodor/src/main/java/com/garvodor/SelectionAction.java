/*
 * Base for actions that work on the designer's selectables (components and component boxes), which
 * are read fresh on each invocation. Unless a subclass clears requiresEdit, nothing happens in
 * read-only mode. The enabled state is then recomputed for the current selection, and performOn
 * runs only if the action is enabled.
 */
package com.garvodor;

import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

/**
 * An action that works on the selected components and component boxes.
 *
 */
@SuppressWarnings("serial")
public abstract class SelectionAction
	extends DesignerAction
{
	/**
	 * Subclasses set this to false for actions that may also run while the designer is not
	 * editable.
	 */
	protected boolean requiresEdit = true;

	public SelectionAction( DesignContext designer, String actionKey ) {
		this( 0, designer, actionKey );
	}

	public SelectionAction( int flags, DesignContext designer, String actionKey ) {
		super( flags, designer, actionKey );
	}

	protected abstract boolean isEnabledFor( FormSelectable[] selection );
	protected abstract void performOn( ActionEvent e, FormSelectable[] selection );

	@Override
	public void actionPerformed( ActionEvent e ) {
		// in non-edit mode, do nothing
		if( requiresEdit && !designer.isEditable() )
			return;

		FormSelectable[] selection = designer.getSelectables();
		updateEnabled( selection );

		if( isEnabled() )
			performOn( e, selection );
	}

	public void updateEnabled( FormSelectable[] selection ) {
		boolean enable = isEnabledFor( selection );
		// setEnabled is called only when the computed state differs from the current one.
		if( enable != super.isEnabled() )
			setEnabled( enable );
	}
}
