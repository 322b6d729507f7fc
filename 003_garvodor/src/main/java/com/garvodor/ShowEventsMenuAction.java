package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Displays the events menu for {@link EventsProperty}.
 */
class ShowEventsMenuAction
	extends BaseAction
{
	final EventsProperty property;

	public ShowEventsMenuAction( EventsProperty property ) {
		this.property = property;

		// set texts
		ResourceMessages.addMenuItems( this, 2053 );

		// use as default action
		putValue( "DefaultAction", Boolean.TRUE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// ignore action if menu component does not exist anymore
		Component menuComp = (Component) e.getSource();
		// The menu item may be gone by the time the action runs; then nothing happens.
		if( !menuComp.isDisplayable() || !menuComp.isShowing() )
			return;

		// create events menu
		EventHandlerMenu eventSetGroup = new EventHandlerMenu( property.model, new FormComponent[] { property.component } );

		// if no event is available, show error message
		eventSetGroup.updateActions();
		if( eventSetGroup.getActionCount() == 0 ) {
			Dialogs.showError( menuComp, ResourceMessages.getMessage( 2049 ),
				ResourceMessages.formatMessage( 2050, new Object[] { property.component.getClassName() } ) );
			return;
		}

		// find ancestor form properties panel
		Container ancestor = SwingUtilities.getAncestorOfClass( FormPropertiesPanel.class, menuComp );

		// show menu
		Component popupComp = menuComp.getParent();
		// Menu opens just below the item's parent, in the coordinates of the enclosing properties
		// panel.
		Point popupLoc = SwingUtilities.convertPoint( popupComp, 0, popupComp.getHeight(), ancestor );
		AppContext.getInstance().getDialogFactory().createPopupMenu( eventSetGroup ).show( ancestor, popupLoc.x, popupLoc.y );
	}
}
