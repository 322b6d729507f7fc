/*
 * Collects property changes queued for form components and resolves them later in one pass, asking
 * the user for each. The first queueChange of a batch creates the list and schedules this object
 * with runLater; later calls only append. run applies the batch when the design context is
 * showing; otherwise it registers a HierarchyShowListener that receives this updater.
 * applyPendingChanges first collects a decision per change, either removing the property or moving
 * its value to another name, then applies and reports them.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.ArrayList;
import java.util.HashMap;

class PendingPropertyUpdater implements Runnable {
	//---- fields -------------------------------------------

	final DesignContext designer;
	private ArrayList<ComponentProperty> pendingChanges;

	//---- constructor --------------------------------------

	PendingPropertyUpdater( DesignContext designer ) {
		this.designer = designer;
	}

	//---- implementation ----------------------------------

	void queueChange( FormComponent component, String propertyName, Object propertyValue ) {
		// A null list means no run is scheduled, so only the first change of a batch schedules
		// one.
		if( pendingChanges == null ) {
			pendingChanges = new ArrayList<ComponentProperty>();
			ApplicationAccess.getInstance().runLater( this );
		}

		ComponentProperty pendingChange = new ComponentProperty();
		pendingChange.component = component;
		pendingChange.propertyName = propertyName;
		pendingChange.propertyValue = propertyValue;

		pendingChanges.add( pendingChange );
	}

	//---- implementation of the Runnable interface ----------------------------

	@Override
	public void run() {
		// While the context is not showing, the list stays non-null, so further changes join this
		// batch without another runLater.
		if( designer.isShowing() )
			applyPendingChanges();
		else
			designer.addHierarchyListener( new HierarchyShowListener( this ) );
	}

	private void applyPendingChanges() {
		ComponentProperty[] changes = pendingChanges.toArray( new ComponentProperty[pendingChanges.size()] );
		// The list is cleared before any dialog opens, so changes queued meanwhile start a new
		// batch.
		pendingChanges = null;

		boolean[] remove = new boolean[changes.length];
		String[] newPropertyNames = new String[changes.length];
		HashMap choices = new HashMap();
		String title = (designer.getBeanSource() != null)
			? Messages4.getMessage( 3584, new Object[] { designer.getBeanSource().getName() } )
			: Messages4.getMessage( 3585 );

		PropertyWarningPanel panel = new PropertyWarningPanel( this );
		for( int i = 0; i < changes.length; i++ ) {
			ComponentProperty change = changes[i];

			// Choices are keyed by class and property name, such as "javax.swing.JButton#foo", so
			// one remembered answer covers later changes of that property on that class within
			// this pass.
			String key = change.component.getClassName() + '#' + change.propertyName;
			if( choices.containsKey( key ) ) {
				// A stored null records that the remembered choice was removal.
				String newPropertyName = (String) choices.get( key ); // may be null
				if( newPropertyName != null )
					newPropertyNames[i] = newPropertyName;
				else
					remove[i] = true;
			} else {
				// show warning dialog
				panel.showProperty( change );
				// On cancel, neither remove nor a new name is set, so the second loop leaves the
				// property alone and only this report is made.
				if( MessageDialog.confirmOkCancel( designer, title, panel ) ) {
					if( panel.removeRadio.isSelected() )
						remove[i] = true;
					else
						newPropertyNames[i] = (String) panel.valueCombo.getSelectedItem();

					// put choice into local map
					if( panel.rememberCheck.isSelected() )
						choices.put( key, newPropertyNames[i] );
				} else {
					designer.reportMessage( change.component.getName(),
						Messages4.getMessage( 3586 ),
						new Object[] { change.propertyName, change.propertyValue }, null );
				}
			}
		}

		for( int i = 0; i < changes.length; i++ ) {
			ComponentProperty change = changes[i];

			if( remove[i] ) {
				// clear property
				change.component.setProperty( change.propertyName, null );
				designer.reportMessage( change.component.getName(),
					Messages4.getMessage( 3587 ),
					new Object[] { change.propertyName, change.propertyValue }, null );
			} else if( remove[i] || newPropertyNames[i] != null ) {
				// change property name
				Object value = change.component.getProperty( change.propertyName );

				change.component.setProperty( change.propertyName, null );
				change.component.setProperty( newPropertyNames[i], value );
				designer.reportMessage( change.component.getName(),
					Messages4.getMessage( 3588 ),
					new Object[] { change.propertyName, newPropertyNames[i], change.propertyValue }, null );
			}
		}
	}
}
