package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

/**
 * In the Eclipse plug-in the row of a component's event in the properties view offers to go to
 * its handler method in the Java editor: the platform that the plug-in's activator installs
 * (EclipsePlatform) has the navigator that the designer asks for. The workspace is the host's
 * (see EclipseTestHost).
 */
class EclipseGoToHandlerTest
{
	@Test
	void eventRowOffersGoToHandler() throws Exception {
		FormEnvironment oldPlatform = AppContext.getPlatform();
		EclipseTestHost.start();
		EclipseTestHost.startWorkspace();
		try {
			AppContext.setPlatform( EclipsePlatform.getInstance() );

			FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
			FormEvent event = new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "okPressed", true, null );
			button.addEvent( event );
			DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( FlowLayout.class, button ) );

			Action[] actions = new EventProperty( designer, event ).getActions();
			assertInstanceOf( EventHandlerAction2.class, actions[0] );
			assertTrue( actions[0].isEnabled() );
		} finally {
			AppContext.setPlatform( oldPlatform );
			EclipseTestHost.stopWorkspace();
			EclipseTestHost.stop();
		}
	}
}
