package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.intellij.openapi.fileEditor.FileEditor;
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

	/** The plug-in's start set the IntelliJ platform: later tests run without it. */
	@AfterEach
	void resetPlatform() {
		ApplicationAccess.setPlatform( null );
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void formWrittenOutsideReloads( @TempDir Path dir ) throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", FlowLayout.class );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		File form = dir.resolve( "Sample.jfd" ).toFile();
		try( OutputStream out = new FileOutputStream( form ) ) {
			FormSaver.save( model, out );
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

		List<String> messages = new ArrayList<>();
		DialogInterceptor<?> oldInterceptor = DialogDefaults.getInterceptor();
		DialogDefaults.setInterceptor( new DialogInterceptor<Object>() {
			@Override public Window resolveOwner( Window proposed ) { return proposed; }
			@Override public void bindOwner( JDialog dialog, Window newOwner ) {}
			@Override public boolean locateRelativeTo( JDialog dialog, Component c ) { return false; }
			@Override public Object beforeShow( JDialog dialog ) {
				messages.add( dialog.getTitle() );
				SwingUtilities.invokeLater( ((BasicDialog) dialog)::accept );
				return null;
			}
			@Override public void afterShow( JDialog dialog, Object ref ) {}
		} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				try {
					loadDesigner.invoke( designerPanel );
				} catch( ReflectiveOperationException ex ) {
					throw new IllegalStateException( ex );
				}
				assertNull( designerPanel.getDesigner().getFormModel().getFormComponent( "button1" ) );

				panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
				try( OutputStream out = LocalFileSystem.getInstance().findFileByIoFile( form ).getOutputStream( this ) ) {
					FormSaver.save( model, out );
				} catch( Exception ex ) {
					throw new IllegalStateException( ex );
				}
			} );
		} finally {
			DialogDefaults.setInterceptor( oldInterceptor );
		}
		assertNotNull( designerPanel.getDesigner().getFormModel().getFormComponent( "button1" ) );
		assertFalse( editors[0][0].isModified() );
		assertEquals( List.of( "JFormDesigner Code Generation Failed" ), messages );
		SwingUtilities.invokeAndWait( host::exit );
	}
}
