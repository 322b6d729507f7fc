package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;

import javax.swing.Action;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.core.JavaCorePreferenceInitializer;
import org.eclipse.jdt.internal.core.JavaModelManager;
import org.junit.jupiter.api.Test;

import com.garvodor.eclipse.JFormDesignerEclipsePlugin;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

/**
 * The Eclipse plug-in's activator, and behind it: the row of a component's event in the properties
 * view offers to go to its handler method in the Java editor: the platform that the activator
 * installs (EclipsePlatform) has the navigator that the designer asks for. The workspace and JDT's
 * preferences are the host's (see EclipseTestHost).
 */
class EclipseGoToHandlerTest
{
	@Test
	void eventRowOffersGoToHandler() throws Exception {
		FormEnvironment oldPlatform = AppContext.getPlatform();
		EclipseTestHost.start();
		EclipseTestHost.startWorkspace();
		// JDT's start, which comes before the plug-in's: its preferences
		new JavaCorePreferenceInitializer().initializeDefaultPreferences();
		JavaModelManager.getJavaModelManager().initializePreferences();
		Logging oldLogging = Logging.DEFAULT;
		LoggerFactory oldLoggerFactory = Logging.getFactory();
		try {
			// the plug-in's activator: past VersionInfo it installs the platform and keeps the
			// form files out of JDT's resource copy
			new JFormDesignerEclipsePlugin();
			assertInstanceOf( EclipsePlatform.class, AppContext.getPlatform() );
			assertTrue( JavaCore.getOption( "org.eclipse.jdt.core.builder.resourceCopyExclusionFilter" ).contains( "*.jfd" ) );

			FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
			FormEvent event = new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "okPressed", true, null );
			button.addEvent( event );
			DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( FlowLayout.class, button ) );

			Action[] actions = new EventProperty( designer, event ).getActions();
			assertInstanceOf( EventHandlerAction2.class, actions[0] );
			assertTrue( actions[0].isEnabled() );
		} finally {
			Logging.DEFAULT = oldLogging;
			Logging.setFactory( oldLoggerFactory );
			AppContext.setPlatform( oldPlatform );
			EclipseTestHost.stopWorkspace();
			EclipseTestHost.stop();
		}
	}
}
