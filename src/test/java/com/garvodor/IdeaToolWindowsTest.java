package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.model.FormContainer;
import com.garvodor.runtime.FormSaver;
import com.intellij.openapi.fileEditor.FileEditor;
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

	/** The plug-in's start set the IntelliJ platform: later tests run without it. */
	@AfterEach
	void resetPlatform() {
		ApplicationAccess.setPlatform( null );
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void errorLogAndBindingsWindowsShow( @TempDir Path dir ) throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", FlowLayout.class );
		panel.add( DesignerTestSetup.newComponent( "com.example.Missing", "missing1" ) );
		File form = dir.resolve( "Broken.jfd" ).toFile();
		try( OutputStream out = new FileOutputStream( form ) ) {
			FormSaver.save( DesignerTestSetup.newRootForm( panel ), out );
		}
		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		StandInHost host = new StandInHost();
		FileEditor[][] editors = new FileEditor[1][];
		SwingUtilities.invokeAndWait( () -> {
			host.start();
			host.openProject( dir.toFile(), false );
			editors[0] = host.openFile( form );
		} );
		DesignerPanel designerPanel = ((FormStructureEditor) editors[0][0]).getDesignerPanel();
		Method loadDesigner = DesignerPanel.class.getDeclaredMethod( "loadDesigner" );
		loadDesigner.setAccessible( true );
		SwingUtilities.invokeAndWait( () -> {
			try {
				loadDesigner.invoke( designerPanel );
			} catch( ReflectiveOperationException ex ) {
				throw new IllegalStateException( ex );
			}
		} );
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
