/*
 * After the base action runs, copies its selected state into the inspector's selecting flag and
 * refreshes the inspector.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ToggleSelectionAction
	extends SelectableAction
{
	final MouseSelectInspector mouseSelectInspector;

	ToggleSelectionAction( MouseSelectInspector mouseSelectInspector ) {
		this.mouseSelectInspector = mouseSelectInspector;
		InspectorResources.initAction( this, 522 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// isSelected is read after this call, so the flag reflects whatever state the superclass
		// leaves.
		super.actionPerformed( e );
		mouseSelectInspector.selecting = isSelected();

		mouseSelectInspector.refresh( null, true );
	}
}
