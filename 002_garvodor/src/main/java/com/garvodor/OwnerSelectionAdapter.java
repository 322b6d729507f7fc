/*
 * SWT listener that makes the wizard page recompute its button bar's enabled state on each widget
 * selection; default selection keeps SelectionAdapter's empty handler.
 */
package com.garvodor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OwnerSelectionAdapter extends SelectionAdapter {
	final FormWizardPage owner;

	OwnerSelectionAdapter(FormWizardPage wizardPage) {
		super();
		this.owner = wizardPage;
	}

	public void widgetSelected(SelectionEvent event) {
		this.owner.updateButtonBarEnabled();
	}
}
