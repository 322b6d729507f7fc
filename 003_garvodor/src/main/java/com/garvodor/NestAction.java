/*
 * Moves the selected components into a new container or layout inside their common parent.
 * isEnabledFor rejects empty or non-nestable selections, non-visual components and windows, and
 * selections the parent's layout handler does not accept. As a side effect it renames the action
 * after that layout. performOn finds the same handler again and runs the nesting between
 * beginChange and endChange on the owning container handler.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;

import java.awt.event.ActionEvent;

/**
 * Nests selected components into a container or layout of the same parent.
 *
 */
@SuppressWarnings("serial")
public class NestAction
	extends ComponentAction
{
	public NestAction( DesignContext designer ) {
		// A null action key leaves the action command unset; the name and other texts come from
		// row 11 of ActionTexts2.
		super( designer, null );
		ActionTexts2.applyTo( this, ActionTexts2.TEXT_OFFSET_6 );
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		if( components.length == 0 || !ComponentCreator.isNestable( components ) )
			return false;

		// non-visual components and windows are not nested
		for( FormComponent component : components )
			if( component instanceof FormNonVisual || component instanceof FormWindow )
				return false;
		// Only the first component's parent is used to find the layout handler for the whole
		// selection.
		LayoutHandler container = findContainerOwner( components[0].getParent() );
		if( container == null || !container.acceptsComponents( components ) )
			return false;

		// adjust name
		String containerLayoutName = container.getLayoutName();
		// The name is rebuilt on each enabled check from "Nest in {0}" and the short form of the
		// layout name.
		putValue( NAME, ActionTexts2.format( ActionTexts2.TEXT_NEST,
			StringUtils.shortName( containerLayoutName ) ) );

		return true;
	}

	@Override
	protected void performOn( ActionEvent e, FormComponent[] components ) {
		FormContainer parentContainer = components[0].getParent();
		LayoutHandler container = findContainerOwner( parentContainer );
		if( container == null )
			return;

		// get owner container
		ContainerHandler containerEditor = (container instanceof ContainerHandler)
			? (ContainerHandler) container
			: designer.getContainerHandler( parentContainer );

		// If the layout handler is itself a ContainerHandler it brackets the change; otherwise the
		// handler of the parent container is used.
		containerEditor.beginChange();
		container.nestComponents(
			ComponentCreator.toNestList( components ),
			e.getModifiers() );
		containerEditor.endChange();
	}

	private LayoutHandler findContainerOwner( FormContainer container ) {
		// get container editor
		ContainerHandler containerEditor = designer.getContainerHandler( container );

		// return its layout handler
		return (containerEditor != null)
			? containerEditor.createLayoutEditor()
			: null;
	}
}
