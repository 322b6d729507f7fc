/*
 * Reacts to selections in a ClassChooser combo box. Handling is queued onto the event thread.
 * Choosing the NONE_LABEL entry opens a bean chooser, filtered by the combo's filterClass. The
 * chosen class becomes a new form component of the matching kind, added to the form root and to
 * the combo. If nothing is added, the combo goes back to the previously recorded selection.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/**
 * Listen to component selection changes in a {@link ClassChooser} combo box.
 */
class ClassChooserListener
	implements ActionListener, Runnable
{
	final ClassChooser combo;

	ClassChooserListener( ClassChooser combo ) {
		this.combo = combo;
	}

	/**
	 * Queues run() instead of acting here, so the selection is read after the events already
	 * queued have been handled.
	 */
	public void actionPerformed( ActionEvent e ) {
		// handle the selection later in the run() method
		EventQueue.invokeLater( this );
	}

	public void run() {
		Object item = combo.getSelectedItem();
		// Identity comparison with NONE_LABEL. Any other item is stored as selectedName, which is
		// the value run() reverts to when adding fails.
		if( item != ClassChooser.NONE_LABEL ) {
			combo.selectedName = item;
			return;
		}

		// add new component
		if( !addNewComponent() ) {
			// revert selection to old selection
			combo.setSelectedItem( combo.selectedName );
		}
	}

	private boolean addNewComponent() {
		// filter beans
		String classNameFilter = null;
		String interfaceNameFilter = null;
		String filterName;
		// An interface filter class goes to the interface-name filter and any other class to the
		// class-name filter. Its simple name fills the dialog texts, and without a filter a
		// fallback label is used.
		if( combo.filterClass != null ) {
			filterName = combo.filterClass.getSimpleName();
			String filterClassName = combo.filterClass.getName();
			if( combo.filterClass.isInterface() )
				interfaceNameFilter = filterClassName;
			else
				classNameFilter = filterClassName;
		} else
			filterName = ActionMessages.getString( ActionMessages.NEW_ITEM_NOT_FOUND_KEY );

		// ask user for component class name
		BeanChooserDialog beanDialog = BeanChooserDialog.create( combo, combo.formContext );
		beanDialog.setTitle( ActionMessages.getFormattedString(
			ActionMessages.NEW_ITEM_TITLE_KEY, filterName ) );
		beanDialog.setHeaderTitle(
			ActionMessages.getFormattedString(
				ActionMessages.NEW_ITEM_HINT_KEY, filterName ) );
		beanDialog.setHeaderDescription(
			ActionMessages.getFormattedString(
				ActionMessages.NEW_ITEM_PROMPT_KEY, filterName ) );
		beanDialog.setFilter( new BeanClassFilter(
			combo.formContext, false, classNameFilter, interfaceNameFilter ) );

		// Any result other than 0 counts as cancel, and the false return makes run() restore the
		// previous selection.
		if( beanDialog.showAndGetResult() != 0 )
			return false;

		// get selected bean
		ChoiceResult componentModel = beanDialog.getSelectedBean();
		String componentClassName = componentModel.getClassName();

		// init new component
		String componentName = PreferenceAccess.getPreference(
				combo.formContext, componentClassName );
		FormComponent newComponent;
		// kind: 0 = component, 1 = container, 2 = window, 3 = non-visual
		switch( componentModel.getType() ) {
			case 0:
				newComponent = new FormComponent( componentClassName );
				break;
			case 1:
				newComponent = new FormContainer( componentClassName );
				break;
			case 2:
				newComponent = new FormWindow( componentClassName );
				break;
			case 3:
				newComponent = new FormNonVisual( componentClassName );
				break;
			default:
				// An unknown type code adds nothing and returns false, so the selection reverts.
				return false;
		}
		newComponent.setName( componentName );

		// add new component to form
		combo.formModel.getRoot().add( newComponent, new FormLayoutConstraints( null ) );

		// add item to combo box
		((DefaultComboBoxModel)combo.getModel()).addElement( componentName );
		// If this selection fires another action event, the queued run() sees a normal item and
		// records componentName as selectedName.
		combo.setSelectedItem( componentName );
		BasicDialog.growToPreferredSize( (Component) combo );

		return true;
	}
}
