package com.garvodor;

import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

/**
 * Like CustomizeAction, but it works on the designer's selectables, always taken from the current
 * selection.
 */
public abstract class SelectableAction extends DesignerAction {
	protected boolean selectionRequired = true;

	public SelectableAction(DesignContext designer, String name) {
		this( 0, designer, name );
	}

	public SelectableAction(int shortcutModifiers, DesignContext designer, String name) {
		super( shortcutModifiers, designer, name );
	}

	/** @return true if this customize action is applicable to the specified selectables */
	protected abstract boolean isApplicable( FormSelectable[] selectables );

	/** perform this customize action on the specified selectables */
	protected abstract void performAction( ActionEvent e, FormSelectable[] selectables );

	@Override
	public void actionPerformed(ActionEvent e) {
		// With selectionRequired false, the action runs without a selection whenever
		// isApplicable() accepts the empty state.
		if( selectionRequired && designer.getSelectionCount() == 0 )
			return;

		FormSelectable[] selectables = designer.getSelectables();
		// The enabled state is refreshed right before running, so a stale state cannot trigger
		// performAction.
		updateEnabled( selectables );
		if( isEnabled() )
			performAction( e, selectables );
	}

	/**
	 * Update "enabled" state of this customize action
	 * based on given array of selectables.
	 */
	public void updateEnabled( FormSelectable[] selectables ) {
		boolean newState = isApplicable( selectables );
		if( newState != super.isEnabled() )
			setEnabled( newState );
	}
}
