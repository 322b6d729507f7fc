/*
 * Deletes the selected components and binding groups. Binding removals are wrapped in undo groups
 * that are all begun before anything changes and all ended after every removal is done.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

/**
 * Deletes the selected components.
 */
class DeleteAction
	extends SelectionAction
{
	DeleteAction(DesignContext owner) {
		super(owner, "delete");

		ActionKeys.install(this, 9472);

		if (ViewRegistry.getInstance().showIcons()) {
			putValue( "SmallIcon", FormIcons.getIcon( 103 ) );
			putValue( "SmallDisabledIcon", FormIcons.getToolkitIcon( 103 ) );
		}
	}

	@Override
	protected boolean isApplicable(FormSelectable[] selection) {
		// Enabled for any non-empty selection, unless it holds at least one element that
		// ComponentUtils2 reports as undeletable.
		return selection.length >= 1 && !ComponentUtils2.containsUndeletable(selection);
	}

	@Override
	public void perform( ActionEvent e, FormSelectable[] selection) {
		// Keeps only the top-level components, so a child whose ancestor is also selected is not
		// removed on its own.
		FormComponent[] selectedChildren = ComponentUtils2.getTopLevelComponents(ComponentUtils2.getComponents(selection));
		if (selectedChildren.length > 0) {
			// save selection for redo
			editor.saveSelection( SelectionIds.of( selectedChildren ) );
		}

		// create the edits that remove the bindings of the deleted components
		UndoGroup[] removeBindingsEdits = editor.createRemoveBindingsEdits( selectedChildren );
		// Every group is begun before any removal, so the edits made below are recorded inside
		// them.
		for (UndoGroup element : removeBindingsEdits)
			element.begin();

		// delete only components of the top-level model
		FormModel topLevelModel = editor.getModel();
		for (FormComponent component : selectedChildren) {
			// Roots and components of other models, such as nested forms, are skipped. They still
			// had their bindings edits created above.
			if( (component instanceof FormRoot) || (component.getModel() != topLevelModel) )
				continue;

			// deselect component
			SelectionUtils.deselect( editor, component );

			// handle deletion
			ComponentUtils2.prepareDelete( component );
			FormContainer parent = component.getParent();
			// A component with no parent is only detached if it has a menu bar owner, which then
			// gets its menu bar cleared. Otherwise it is left as is.
			if( parent != null )
				parent.remove( component );
			else if( ComponentUtils2.findMenuBarOwner( component ) != null )
				((FormContainer)component).getMenuBarOwner().setMenuBar( null );
		}

		// remove selected binding groups
		if( selection.length > selectedChildren.length ) {
			// Runs only when the selection has more entries than the top-level components.
			// Non-group elements are skipped, and a group without a root is left alone.
			for (FormSelectable element : selection) {
				if( element instanceof FormBindingGroup ) {
					FormBindingGroup group = (FormBindingGroup) element;
					if( group.getRoot() != null )
						group.getRoot().removeBindingGroup( group );
				}
			}
		}

		// Closes the groups opened above, after both components and groups are gone.
		for (UndoGroup element : removeBindingsEdits)
			element.end();
	}
}
