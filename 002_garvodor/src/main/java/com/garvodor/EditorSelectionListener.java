/*
 * SWT selection listener that, once the owning page's form panel exists, imports preferences into
 * that panel on the event queue. It then releases every ResourceStatus registered under the
 * owner's container.
 */
package com.garvodor;

import java.awt.Component;
import java.util.HashSet;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditorSelectionListener
	extends SelectionAdapter
{
	final JFormPreferencePage owner;

	EditorSelectionListener( JFormPreferencePage owner ) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e ) {
		// Without a form panel, nothing is imported or released.
		if( owner.formPanel == null )
			return;

		// runs on event queue
		SafeRunner2.runOnEventQueue( () -> {
			new PreferencesTransfer( (Component)owner.formPanel, null,
				FilterModel.getInstance(),
				AppContext.getInstance().getPreferences(),
				AppContext.getInstance().getRootPrefs() )
					.importPreferences();

			// notify all instances registered for this container
			HashSet<ResourceStatus> statuses = JFormPreferencePage.pagesByContainer.get( owner.getContainer() );
			// A container with no registered entry has nothing to release.
			if( statuses != null ) {
				for( ResourceStatus status : statuses )
					status.release();
			}
		} );
	}
}
