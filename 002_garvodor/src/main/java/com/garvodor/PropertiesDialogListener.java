/*
 * SWT selection listener that, once the page has its form panel, moves to the event queue, calls
 * exists() on each ResourceStatus registered for the page's container, and then opens a
 * preferences export over the form panel.
 */
package com.garvodor;

import java.awt.Component;
import java.util.HashSet;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PropertiesDialogListener
	extends SelectionAdapter
{
	final JFormPreferencePage editor;

	PropertiesDialogListener( JFormPreferencePage editor ) {
		this.editor = editor;
	}

	@Override
	public void widgetSelected( SelectionEvent e_ ) {
		if( editor.formPanel == null)
			return;

		SafeRunner2.runOnEventQueue( () ->
		{
			HashSet<ResourceStatus> containers = JFormPreferencePage.pagesByContainer.get( editor.getContainer() );
			if( containers != null ) {
				// The result returned by exists() is not used.
				for( ResourceStatus container : containers )
					container.exists();
			}

			PreferencesTransfer transferDialog = new PreferencesTransfer(
				(Component) editor.formPanel,
				null,
				FilterModel.getInstance(),
				AppContext.getInstance().getPreferences(),
				AppContext.getInstance().getRootPrefs() );
			transferDialog.exportPreferences();
		} );
	}
}
