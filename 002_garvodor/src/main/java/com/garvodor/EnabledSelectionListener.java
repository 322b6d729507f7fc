/*
 * Enables the owner's overwrite-all button only while its overwrite check box is selected, and
 * checks this again on every selection event.
 */
package com.garvodor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listens to selections of overwrite.
 *
 */
class EnabledSelectionListener
	extends SelectionAdapter
{
	final CheckItemsDialog owner;

	EnabledSelectionListener( CheckItemsDialog owner2 ) {
		owner = owner2;
	}

	@Override
	public void widgetSelected( SelectionEvent e ) {
		owner.overwriteAllButton.setEnabled( owner.overwriteButton.getSelection() );
	}
}
