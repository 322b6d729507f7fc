package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.runtime.FormSaver;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.standin.StandInHost;

/**
 * The IntelliJ plug-in's structure view of a form in the host's structure tool window (behind the
 * licence gate): a note while the structure is shown in the editor, else the form's tree, whose
 * actions the view serves by id.
 */
class IdeaStructureViewTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	/** The plug-in's start set the IntelliJ platform: later tests run without it. */
	@AfterEach
	void resetPlatform() {
		ApplicationAccess.setPlatform( null );
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void structureToolWindowShowsFormTree( @TempDir Path dir ) throws Exception {
		File form = dir.resolve( "Sample.jfd" ).toFile();
		try( OutputStream out = new FileOutputStream( form ) ) {
			FormSaver.save( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "this", FlowLayout.class ) ), out );
		}
		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		StandInHost host = new StandInHost();
		FileEditor[][] editors = new FileEditor[1][];
		SwingUtilities.invokeAndWait( () -> {
			host.start();
			host.openProject( dir.toFile(), false );
			editors[0] = host.openFile( form );
		} );
		DesignerPanel panel = ((FormStructureEditor) editors[0][0]).getDesignerPanel();
		Method loadDesigner = DesignerPanel.class.getDeclaredMethod( "loadDesigner" );
		loadDesigner.setAccessible( true );
		SwingUtilities.invokeAndWait( () -> {
			try {
				loadDesigner.invoke( panel );
			} catch( ReflectiveOperationException ex ) {
				throw new IllegalStateException( ex );
			}

			JComponent view = host.getStructureView().getComponent();
			DataContext data = DataManager.getInstance().getDataContext( view );
			assertTrue( StructureInEditorAction.getInstance().isSelected( null ) );
			assertNull( DesignerTestSetup.find( view, FormStructureView.class ) );
			// the editor's tree answers
			assertNotNull( panel.getData( "JFormDesigner.ExpandAllAction" ) );
			assertSame( panel.getData( "JFormDesigner.ExpandAllAction" ), data.getData( "JFormDesigner.ExpandAllAction" ) );

			// the structure leaves the editor for the tool window, whose tree answers
			assertTrue( host.performAction( "JFormDesigner.ShowStructureInEditorAction" ) );
			assertNotNull( DesignerTestSetup.find( view, FormStructureView.class ) );
			assertNull( panel.getData( "JFormDesigner.ExpandAllAction" ) );
			assertTrue( data.getData( "JFormDesigner.ExpandAllAction" ) instanceof ExpandAllAction );
			assertTrue( host.performAction( "JFormDesigner.ShowStructureInEditorAction" ) );
			host.exit();
		} );
	}
}
