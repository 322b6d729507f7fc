/*
 * Nests the selected form components through the editor of their shared parent's layout handler.
 * isApplicable accepts only non-empty sets of visual, non-window components with one parent that
 * the editor accepts. A successful check also renames the action to "Nest in" plus the container
 * name, so the text follows the latest check. performAction runs the nesting between beginChange
 * and endChange of the parent handler.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;

import java.awt.event.ActionEvent;

public class NestInContainerAction extends CustomizeAction {
	public NestInContainerAction(DesignContext designer) {
		super( designer, null );

		ActionTexts.applyTexts( this, ActionTexts.GROUP_NEST );
	}

	@Override
	protected boolean isApplicable(FormComponent[] components) {
		// An empty array returns false before components[0] is read below.
		if( components.length == 0 ||
			!ComponentCreator.haveSameParent( components ) )
			return false;

		// cannot nest non-visual/window components
		for( FormComponent comp : components ) {
			if( comp instanceof FormNonVisual ||
				comp instanceof FormWindow )
				return false;
		}

		// get editor for parent (to ask if components can be nested)
		FormContainer parent = components[0].getParent();
		ComponentEditor2 compEditor = getContainerEditor( parent );

		// check (and update text if editor exists)
		if( compEditor != null && compEditor.accepts( components ) ) {
			String compName = compEditor.getContainerName();
			putValue( NAME, ActionTexts.formatText( ActionTexts.NEST_IN_CONTAINER,
				new Object[] { StringUtils.escapeFormat( compName ) } ) );
			return true;
		}
		return false;
	}

	@Override
	protected void performAction(ActionEvent e, FormComponent[] components) {
		FormContainer parent = components[0].getParent();
		ComponentEditor2 parentEditor = getContainerEditor( parent );
		if( parentEditor == null )
			return;

		// The editor serves as the change handler when it is a ContainerHandler itself; otherwise
		// the parent's layout handler is used.
		ContainerHandler parentHandler = (parentEditor instanceof ContainerHandler) ?
				(ContainerHandler) parentEditor : designer.getLayoutHandler( parent );

		parentHandler.beginChange();
		parentEditor.nestComponents( ComponentCreator.getComponentNames( components ), e.getModifiers() );
		parentHandler.endChange();
	}

	private ComponentEditor2 getContainerEditor( FormContainer comp ) {
		ContainerHandler designPanelHandler = designer.getLayoutHandler( comp );
		return (designPanelHandler != null) ? designPanelHandler.getEditor() : null;
	}
}
