/*
 * Holds property changes that arrive while the designer is not showing and processes them as one
 * batch once it is visible. The first queued change schedules flushWhenShowing, which either runs
 * at once or waits through a hierarchy listener. For each change, a dialog asks whether to ignore
 * the property or move its value to a replacement property, and a remembered answer is reused for
 * later changes with the same component class and property name. It then applies the answers and
 * records a message for each change.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects property changes and delays them until the designer
 * panel is showing. Then asks, for each changed property, whether
 * it should be ignored or replaced by another property.
 */
class PropertyChangeQueue
{
	final DesignContext host;
	/**
	 * Null whenever nothing is pending; the first queued change creates it and schedules a single
	 * flush.
	 */
	private ArrayList<ComponentBinding2> pendingChanges;

	PropertyChangeQueue( DesignContext host ) {
		this.host = host;
	}

	void queue( FormComponent component, String name, Object value ) {
		if( pendingChanges == null ) {
			pendingChanges = new ArrayList<>();
			DesignerApp.getInstance().invokeLater( this::flushWhenShowing );
		}

		ComponentBinding2 pcb = new ComponentBinding2();
		pcb.component = component;
		pcb.name = name;
		pcb.value = value;
		pendingChanges.add( pcb );
	}

	void flushWhenShowing() {
		if( host.isShowing() )
			applyPendingChanges();
		else
			host.addHierarchyListener( new ShowWhenVisibleListener( this ) );
	}

	private void applyPendingChanges() {
		// The batch is copied and the list reset before any dialog opens, so changes queued
		// meanwhile start a new batch with its own flush.
		ComponentBinding2[] bindings = pendingChanges.toArray( new ComponentBinding2[pendingChanges.size()] );
		pendingChanges = null;

		boolean[] ignore = new boolean[bindings.length];
		String[] replace = new String[bindings.length];
		HashMap<String,String> oldNameToNewName = new HashMap<>();
		String dialogTitle = (host.getEditedForm() != null)
			? MessageTable.getFormattedString( 3584, new Object[] { host.getEditedForm().getName() } )
			: MessageTable.getString( 3585 );
		UnsupportedPropertyPanel dialog = new UnsupportedPropertyPanel( this );

		// get ignore flag or replacement property name for each property
		for( int i = 0; i < bindings.length; i++ ) {
			ComponentBinding2 pcb = bindings[i];
			// Answers are remembered per component class and property name, not per component
			// instance.
			String key = pcb.component.getClassName() + "#" + pcb.name;

			// check whether property was already processed
			if( oldNameToNewName.containsKey( key ) ) {
				String newName = oldNameToNewName.get( key );

				// apply same setting
				if( newName != null)
					replace[i] = newName;
				else
					ignore[i] = true;
			} else {
				// show dialog and apply selection
				dialog.setBinding( pcb );
				if( Dialogs.showDialog( host, dialogTitle, dialog ) ) {
					if( dialog.ignoreButton.isSelected() )
						ignore[i] = true;
					else
						replace[i] = dialog.replacementComboBox.getSelectedItem();

					// Remembering an ignore choice stores null; a later match with null is treated
					// as ignore, and a match with a name is treated as that replacement.
					if( dialog.rememberCheckBox.isSelected() )
						oldNameToNewName.put( key, replace[i] );
				} else {
					// A cancelled dialog sets neither flag, so the property is left as it is and
					// only a message is recorded.
					host.addMessage( pcb.component.getName(),
						MessageTable.getString( 3586 ),
						new Object[] { pcb.name, pcb.value }, null );
				}
			}
		}

		// set or ignore properties
		for( int i = 0; i < bindings.length; i++ ) {
			ComponentBinding2 pcb = bindings[i];
			if( ignore[i] ) {
				// Ignoring a property clears it on the component.
				pcb.component.setProperty( pcb.name, null );
				host.addMessage( pcb.component.getName(),
					MessageTable.getString( 3587 ),
					new Object[] { pcb.name, pcb.value }, null );
			} else if( ignore[i] || replace[i] != null ) {
				// The current value is moved from the old property to the replacement property,
				// and the old one is cleared.
				Object value = pcb.component.getProperty( pcb.name );
				pcb.component.setProperty( pcb.name, null );
				pcb.component.setProperty( replace[i], value );
				host.addMessage( pcb.component.getName(),
					MessageTable.getString( 3588 ),
					new Object[] { pcb.name, replace[i], pcb.value }, null );
			}
		}
	}
}
