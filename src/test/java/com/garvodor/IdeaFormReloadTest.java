package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.standin.StandInHost;

/**
 * The IntelliJ plug-in's form editor (behind the licence gate) when its form file is written
 * other than through the editor (a version control update, the form converter): the IDE reloads
 * the file's document and the designer reloads the form, then regenerates the code (which the
 * licence refuses).
 */
class IdeaFormReloadTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void formWrittenOutsideReloads( @TempDir Path dir ) throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", FlowLayout.class );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		File form = dir.resolve( "Sample.jfd" ).toFile();
		IdeaTestHost.saveForm( model, form );
		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile(), form );
		FormStructureEditor editor = IdeaTestHost.formEditor( host );
		DesignerPanel designerPanel = editor.getDesignerPanel();

		List<String> messages = new ArrayList<>();
		IdeaTestHost.acceptingDialogs( messages, () -> SwingUtilities.invokeAndWait( () -> {
			IdeaTestHost.loadDesigner( designerPanel );
			assertNull( designerPanel.getDesigner().getFormModel().getFormComponent( "button1" ) );

			panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
			try( OutputStream out = LocalFileSystem.getInstance().findFileByIoFile( form ).getOutputStream( this ) ) {
				FormSaver.save( model, out );
			} catch( Exception ex ) {
				throw new IllegalStateException( ex );
			}
		} ) );
		assertNotNull( designerPanel.getDesigner().getFormModel().getFormComponent( "button1" ) );
		assertFalse( editor.isModified() );
		assertEquals( List.of( "JFormDesigner Code Generation Failed" ), messages );
		SwingUtilities.invokeAndWait( host::exit );
	}
}
