package com.garvodor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Choosing another layout manager in the wizard page shows that layout's controls.
 */
class LayoutComboListener
	extends SelectionAdapter
{
	final FormWizardPage owner;

	LayoutComboListener( FormWizardPage owner ) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e ) {
		owner.updateLayoutControls( owner.pageComposite );
	}
}
