/*
 * Deletes the selected form elements. The selection is first reduced with removeDescendants and
 * converted to components, which become the new selection. Grid bag sources are then opened for
 * update, each component is removed from its parent or from its menu bar owner, selected binding
 * groups are removed from their root, and the sources are closed again.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Design action to delete form elements.
 */
class DeleteAction
	extends BaseDesignAction
{
	DeleteAction( DesignContext model ) {
		super( model, "delete" );
		ActionUtils.applyActionText( this, 9472 );

		if( DesignerApp.getInstance().isShowIcons() ) {
			putValue( Action.SMALL_ICON, StandardIcons.getIcon( 103 ) );
			putValue( "SmallDisabledIcon", StandardIcons.getStandardIcon( 103 ) );
		}
	}

	@Override
	protected boolean isEnabledFor( FormSelectable[] selection ) {
		// enable "delete" action if at least one item is selected
		// and not only the top-level containers are selected
		return selection.length >= 1 && !ArrayHelper.isOnlyTopLevel( selection );
	}

	@Override
	public void performAction( ActionEvent e, FormSelectable[] selection ) {
		FormSelectable[] selectableCandidates = ArrayHelper.removeDescendants( selection );
		FormComponent[] componentDeleteCandidates = ArrayHelper.toComponents( selectableCandidates );

		// select the components to delete
		if( componentDeleteCandidates.length > 0 )
			model.setSelection( ComponentSelection.forComponents( componentDeleteCandidates ) );

		// Sources are created from the candidates before anything is removed, and every
		// beginUpdate here is matched by endUpdate after all removals.
		ActionContext2[] gridBagSources = model.createGridBagSources( componentDeleteCandidates );

		for( ActionContext2 gridBagSource : gridBagSources )
			gridBagSource.beginUpdate();

		// remove components
		FormModel formModel = model.getModel();
		for( FormComponent component : componentDeleteCandidates ) {
			// Form roots and components belonging to another form model are skipped.
			if( !(component instanceof FormRoot) ) {
				if( component.getModel() == formModel ) {
					// beforeDelete runs while the component is still attached to its parent.
					ComponentDeleter.beforeDelete( model, component );
					ArrayHelper.detach( component );

					FormContainer parent = component.getParent();
					// Without a parent, the component is treated as a menu bar only if
					// getOwnerOfMenuBar finds an owner; otherwise it is left in place.
					if( parent != null )
						parent.remove( component );
					else if( ArrayHelper.getOwnerOfMenuBar( component ) != null )
						((FormContainer)component).getMenuBarOwner().setMenuBar( null );
				}
			}
		}

		// delete binding groups
		if( selection.length > componentDeleteCandidates.length ) {
			// The unfiltered selection is scanned only when it holds more items than the component
			// candidates, e.g. 2 components plus 1 binding group gives 3 > 2; groups without a
			// root are skipped.
			for( FormSelectable selectable : selection ) {
				if( selectable instanceof FormBindingGroup ) {
					FormBindingGroup bindingGroup = (FormBindingGroup) selectable;
					if( bindingGroup.getRoot() != null )
						bindingGroup.getRoot().removeBindingGroup( bindingGroup );
				}
			}
		}

		for( ActionContext2 gridBagSource : gridBagSources )
			gridBagSource.endUpdate();
	}
}
