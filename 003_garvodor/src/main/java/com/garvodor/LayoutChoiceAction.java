/*
 * One entry of the layout submenu; it applies its layout class name to every container held by the
 * parent group. It does nothing in read-only mode. It first has LibraryManager check that the
 * layout's library is available for the project, with the event's window as owner, and stops if
 * that check fails.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * Sets the layout accordingly.
 *
 */
@SuppressWarnings("serial")
class LayoutChoiceAction
	extends BaseAction
{
	private final String layoutName;
	final LayoutChoiceGroupAction parent;

	LayoutChoiceAction( LayoutChoiceGroupAction parent, String name, String layoutName ) {
		super( 2 );

		this.parent = parent;
		configure( name, null, null, null, null );
		this.layoutName = layoutName;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// in non-edit mode, do nothing
		if( !parent.designer.isEditable() )
			return;

		// check availability of selected layout
		Window owner = getWindow( e );
		// When the library check returns false, no container's layout is changed.
		if( !LibraryManager.checkLibraryAvailability( layoutName, parent.designer.getProject(), owner ))
			return;

		// apply selected layout
		for( FormContainer container : parent.containers )
			ContainerUtils.changeLayout( container, layoutName, parent.designer, owner );
	}
}
