package com.garvodor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that lets its owner browse the parent folder.
 */
class RefreshSelectionAdapter
	extends SelectionAdapter
{
	final FolderBrowser owner;

	/**
	 * Any selection, whatever the event details, makes the owner browse the parent folder.
	 */
	RefreshSelectionAdapter(FolderBrowser owner) {
		this.owner = owner;
	}

	@Override
    public void widgetSelected(SelectionEvent e) {
		owner.browseParentFolder();
	}
}
