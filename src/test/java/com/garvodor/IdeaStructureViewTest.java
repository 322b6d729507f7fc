package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.standin.StandInHost;

/**
 * The IntelliJ plug-in's structure view of a form in the host's structure tool window (behind the
 * licence gate): a note while the structure is shown in the editor, else the form's tree, whose
 * actions the view serves by id.
 */
class IdeaStructureViewTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void structureToolWindowShowsFormTree( @TempDir Path dir ) throws Exception {
		File form = dir.resolve( "Sample.jfd" ).toFile();
		IdeaTestHost.saveForm( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "this", FlowLayout.class ) ), form );
		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile(), form );
		DesignerPanel panel = IdeaTestHost.formEditor( host ).getDesignerPanel();
		SwingUtilities.invokeAndWait( () -> {
			IdeaTestHost.loadDesigner( panel );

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
