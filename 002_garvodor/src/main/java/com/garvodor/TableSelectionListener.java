package com.garvodor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Checking or unchecking an item of the dialog's table updates the count of checked items.
 */
class TableSelectionListener
	extends SelectionAdapter
{
	final CheckItemsDialog owner;

	TableSelectionListener( CheckItemsDialog owner ) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e ) {
		if( e.detail == SWT.CHECK )
			owner.updateSelectionCount();
	}
}
