/*
 * SWT selection listener that calls browseSuperclass on its wizard page each time the widget it is
 * attached to is selected.
 */
package com.garvodor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WidgetSelectionAdapter
	extends SelectionAdapter
{
	final NewFormGenericWizardPage target;

	WidgetSelectionAdapter( NewFormGenericWizardPage target_ ) {
		target = target_;
	}

	@Override
	public void widgetSelected( SelectionEvent e ) {
		target.browseSuperclass();
	}
}
