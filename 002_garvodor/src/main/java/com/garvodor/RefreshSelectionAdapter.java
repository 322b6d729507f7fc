package com.garvodor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that lets its owner browse the parent folder.
 */
class RefreshSelectionAdapter
	extends SelectionAdapter
{
	final NewFormGenericWizardPage owner;

	/**
	 * Any selection, whatever the event details, makes the owner browse the parent folder.
	 */
	RefreshSelectionAdapter(NewFormGenericWizardPage owner) {
		this.owner = owner;
	}

	@Override
    public void widgetSelected(SelectionEvent e) {
		owner.browseParentFolder();
	}
}
