package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * Validates the designer and updates views for the current selection.
 * 
 * @exclude
 */
class ValidateSelectionTask
	implements Runnable
{
	final DesignContext designer;

	ValidateSelectionTask( DesignContext designer ) {
		this.designer = designer;
	}

	@Override
	public void run() {
		// Validation runs first so the views below read the current selection.
		designer.validate();

		FormSelectable[] formSelection = designer.getFormSelection();
		FormComponent[] selectedComponents = designer.getSelectedComponents();

		// refresh properties once if requested
		if( designer.refreshPropertiesPending ) {
			// The flag is cleared before refreshing, so one pending request causes exactly one
			// refresh.
			designer.refreshPropertiesPending = false;
			designer.propertiesView.refreshProperties( selectedComponents );
		}

		// update selection in properties view
		designer.propertiesView.setSelectedComponents( selectedComponents );

		// update selection in editor
		designer.formEditor.setSelectedComponents( selectedComponents );

		designer.updateSelection( selectedComponents, false );

		designer.resetModeToggles( formSelection, selectedComponents );

		// Listeners are notified last, after the properties view, editor and mode toggles are up
		// to date.
		designer.firePropertyChange( "selection", null, formSelection );
	}
}
