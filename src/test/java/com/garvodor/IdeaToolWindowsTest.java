package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.model.FormContainer;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.standin.StandInHost;

/**
 * The IntelliJ plug-in's tool windows of a form editor (behind the licence gate): an error while
 * the form loads opens the error log window, the editor's bindings button the bindings window;
 * both hide when the form closes.
 */
class IdeaToolWindowsTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void errorLogAndBindingsWindowsShow( @TempDir Path dir ) throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", FlowLayout.class );
		panel.add( DesignerTestSetup.newComponent( "com.example.Missing", "missing1" ) );
		File form = dir.resolve( "Broken.jfd" ).toFile();
		IdeaTestHost.saveForm( DesignerTestSetup.newRootForm( panel ), form );
		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile(), form );
		DesignerPanel designerPanel = IdeaTestHost.formEditor( host ).getDesignerPanel();
		SwingUtilities.invokeAndWait( () -> IdeaTestHost.loadDesigner( designerPanel ) );
		// the canvas loads the components in a task it posts: the missing class is logged
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {} );
		ToolWindowManager toolWindows = ToolWindowManager.getInstance( host.getProject() );
		ToolWindow errorLog = toolWindows.getToolWindow( JFormErrorLogView.TITLE );
		assertNotNull( errorLog );
		assertTrue( errorLog.isVisible() );
		assertFalse( designerPanel.getErrorLog().isEmpty() );

		SwingUtilities.invokeAndWait( () -> new ShowSettingsAction( designerPanel ).actionPerformed( null ) );
		SwingUtilities.invokeAndWait( () -> {} );
		ToolWindow bindings = toolWindows.getToolWindow( JFormBindingsView.TITLE );
		assertNotNull( bindings );
		assertTrue( bindings.isVisible() );

		// the form closes: no form editor is selected, both windows hide
		SwingUtilities.invokeAndWait( () -> FileEditorManager.getInstance( host.getProject() )
			.closeFile( LocalFileSystem.getInstance().findFileByIoFile( form ) ) );
		SwingUtilities.invokeAndWait( () -> {} );
		assertFalse( errorLog.isVisible() );
		assertFalse( bindings.isVisible() );
		SwingUtilities.invokeAndWait( host::exit );
	}
}
