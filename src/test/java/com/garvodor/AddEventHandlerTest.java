package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

/**
 * Adding an event handler from an event row's menu in the standalone designer (no IDE host, so
 * no code navigator): the row offers its actions, the handler dialog opens without the "go to
 * method" option and its OK adds the event.
 */
class AddEventHandlerTest
{
	@Test
	void menuEntryAddsEvent() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormEvent action = new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "buttonActionPerformed", true, null );
		button.addEvent( action );
		DesignContext designer = DesignerTestSetup.newRootDesigner( button );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			SwingUtilities.invokeAndWait( () -> {
				EventProperty row = new EventProperty( designer, action );
				assertEquals( 2, row.getActions().length );

				// the preferred listener's entry ("actionPerformed...") of the row's add menu
				EventHandlerMenu menu = (EventHandlerMenu) row.createActions( null ).getActions()[0];
				Action add = find( menu, "ActionListener - actionPerformed..." );
				assertNotNull( add );
				SwingUtilities.invokeLater( AddEventHandlerTest::accept );
				add.actionPerformed( new ActionEvent( new JButton(), ActionEvent.ACTION_PERFORMED, null ) );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
		assertEquals( 2, button.getEventCount() );
		assertEquals( "actionPerformed", button.getEvent( 1 ).getListenerMethod() );
	}

	private static Action find( ActionGroup group, String name ) {
		group.updateActions();
		for( Action a : group.getActions() ) {
			Action found = (a instanceof ActionGroup) ? find( (ActionGroup) a, name )
				: (a != null && name.equals( a.getValue( Action.NAME ) )) ? a : null;
			if( found != null )
				return found;
		}
		return null;
	}

	/** OK in the shown handler dialog. */
	private static void accept() {
		for( Window window : Window.getWindows() ) {
			if( window instanceof EventHandlerDialog && window.isShowing() ) {
				((EventHandlerDialog) window).clickButton( 0 );
				return;
			}
		}
		SwingUtilities.invokeLater( AddEventHandlerTest::accept );
	}
}
