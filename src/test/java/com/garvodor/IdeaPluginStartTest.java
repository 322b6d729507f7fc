package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.idea.JFormDesignerPlugin;
import com.garvodor.model.FormContainer;
import com.garvodor.runtime.FormSaver;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.standin.StandInHost;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IntelliJ plug-in's application component, as the stand-in host loads it from
 * META-INF/plugin.xml, and the actions its start registers.
 */
class IdeaPluginStartTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	private static StandInHost startHost( Path dir ) throws Exception {
		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		StandInHost host = new StandInHost();
		SwingUtilities.invokeAndWait( host::start );
		return host;
	}

	@Test
	void applicationComponentLoadsAndLicenceCheckRefuses( @TempDir Path dir ) throws Exception {
		StandInHost host = startHost( dir );

		// created, and started on the IDE's platform
		assertNotNull( ApplicationManager.getApplication().getComponent( JFormDesignerPlugin.class ) );
		assertSame( IdeaPlatform.getInstance(), ApplicationAccess.getInstance() );

		// past Clock.touch(): the help of the plug-in's dialogs finds their topics in its map
		assertEquals( "https://www.vendor.example/designer/doc/7/ui/localization/new-locale/?piwik_campaign=intellij-idea-help",
			((HelpTopicHandler) HelpHandler.getInstance()).getHelpPageUrl( "ui.localization.new_locale" ) );

		// behind it, the licence check: no licence of the IDE is registered (not the marketplace
		// edition), and none verifies: the check's own strings are hidden and their lookup fails
		assertFalse( LicenseChecker.ENABLED );
		assertThrows( Error.class, LicenseData::checkLicense );
		SwingUtilities.invokeAndWait( host::exit );
	}

	@Test
	void actionsRegisteredByIdAndPerformed( @TempDir Path dir ) throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", FlowLayout.class );
		try( OutputStream out = new FileOutputStream( dir.resolve( "Sample.jfd" ).toFile() ) ) {
			FormSaver.save( DesignerTestSetup.newRootForm( panel ), out );
		}
		File java = dir.resolve( "Sample.java" ).toFile();
		Files.write( java.toPath(), "public class Sample {\n}\n".getBytes( StandardCharsets.UTF_8 ) );
		StandInHost host = startHost( dir );

		// the plug-in's start registers its actions by id once (004 FormActions, after the start) and
		// adds them to the IDE's groups once
		SwingUtilities.invokeAndWait( () -> {
			ActionManager actionManager = ActionManager.getInstance();
			AnAction newForm = actionManager.getAction( "JFormDesigner.NewFormAction" );
			assertTrue( newForm instanceof NewFormAction );
			assertEquals( List.of( newForm ), Arrays.asList( ((DefaultActionGroup) actionManager.getAction( "NewGroup" )).getChildren( null ) ) );
			assertTrue( actionManager.getAction( "JFormDesigner.GotoJfdOrJavaAction" ) instanceof GoToCounterpartAction );
		} );

		// Go to form: from Sample.java to Sample.jfd
		SwingUtilities.invokeAndWait( () -> {
			host.openProject( dir.toFile(), false );
			host.openFile( java );
			assertTrue( host.performAction( "JFormDesigner.GotoJfdOrJavaAction" ) );
			assertEquals( "Sample.jfd", FileEditorManager.getInstance( host.getProject() ).getSelectedFiles()[0].getName() );
		} );
		// the form's designer waits behind the licence gate (002 DesignerRuntime refuses): its actions are not enabled
		SwingUtilities.invokeAndWait( () -> {
			assertFalse( host.performAction( "JFormDesigner.RefreshAction" ) );
			host.exit();
		} );
	}
}
