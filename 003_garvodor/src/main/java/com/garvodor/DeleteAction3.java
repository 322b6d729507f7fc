/*
 * Deletes what is selected in a designer. performOn expands the selection to components and fires
 * a change event first. It then brackets all removals between beginUpdate and endUpdate on the
 * container handlers gathered before any change. Each component is taken from its parent, or from
 * its menu bar owner when it has no parent. Selected binding groups are then removed from their
 * root.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

//---- class DeleteAction3 ------------------------------------------------

class DeleteAction3 extends SelectionAction
{
	/**
	 * Create an action for the given designer
	 */
	DeleteAction3( DesignContext designer ) {
		super( designer, "delete" );
		MenuStrings.configureAction( this, MenuStrings.DELETE );
		if( SharedAction.isShowIcons() ) {
			putValue( SMALL_ICON, StandardIcons.getIcon( 103 ) );
			putValue( "SmallDisabledIcon", StandardIcons.getStandardIcon( 103 ) );
		}
	}

	@Override
	protected boolean isEnabledFor( FormSelectable[] selectables ) {
		// Disabled for an empty selection and whenever the root is among the selection, since
		// performOn never removes a FormRoot.
		return selectables.length >= 1 && !ComponentSelectionUtil.isRootSelected( selectables );
	}

	@Override
	public void performOn( ActionEvent e, FormSelectable[] selectables ) {
		FormComponent[] components = ComponentSelectionUtil.expandSelection(
			ComponentSelectionUtil.toComponents( selectables ) );

		// fire model event
		if( components.length > 0 ) {
			// The event is fired before any removal, while the components still sit in their
			// containers.
			designer.fireEvent( ChangeEvent2.create( components ) );
		}

		// remember ContainerEditors (for endUpdate())
		ContainerHandler[] containerEditors = designer.getEditors( components );

		// prepare updating containers
		for( ContainerHandler containerEditor : containerEditors )
			containerEditor.beginUpdate();

		// remove selection from model
		FormModel model = designer.getModel();
		for( FormComponent component : components ) {
			// Skips the root and any component whose model is not this designer's model, so only
			// this form is changed.
			if( component instanceof FormRoot || component.getModel() != model )
				continue;

			DesignerHooks2.componentRemoved( designer, component );

			// unregister
			ComponentSelectionUtil.unregister( component );

			// remove from container
			FormContainer parent = component.getParent();
			// A component without a parent is handled as a possible menu bar, which is detached by
			// clearing its owner's menu bar.
			if( parent != null )
				parent.remove( component );

			// unset menu bar owner
			else if( ComponentSelectionUtil.findMenuBarOwner( component ) != null )
				((FormContainer)component).getMenuBarOwner().setMenuBar( null );
		}

		// remove binding groups
		if( selectables.length > components.length ) {
			for( FormSelectable selectable : selectables ) {
				if( selectable instanceof FormBindingGroup ) {
					FormBindingGroup bindingGroup = (FormBindingGroup) selectable;
					// A binding group that no longer has a root has nothing to be removed from and
					// is skipped.
					if( bindingGroup.getRoot() != null )
						bindingGroup.getRoot().removeBindingGroup( bindingGroup );
				}
			}
		}

		// update containers
		for( ContainerHandler containerEditor : containerEditors )
			containerEditor.endUpdate();
	}
}
