package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone designer's main window, set up as Launcher.startApplication does but
 * without its log redirection (which reaches VersionInfo): a form is created through the
 * FileOpener, gets a component, is saved, closed and opened again from the command line
 * arguments.
 */
class DesignerFrameTest
{
	@TempDir
	Path dir;

	@Test
	void newFormIsSavedAndReopened() throws Exception {
		FormEnvironment oldPlatform = AppContext.getPlatform();
		AtomicReference<DesignerFrame> frameRef = new AtomicReference<>();
		onEventThread( () -> {
			Beans.setDesignTime( true );
			FocusWidthUnitConverter.ensureLoaded();
			DesignerPlatform platform = new DesignerPlatform();
			AppContext.setPlatform( platform );
			platform.updateKeys();
			frameRef.set( new DesignerFrame() );
		} );
		// the user's option "generate Java code" is off: generating is behind the licence check
		CodeGenSettings settings = CodeGenSettings.load( (ProjectContext) AppContext.getInstance().getContext( null ) );
		settings.setEnabled( false );
		try {
			saveAndReopen( frameRef.get() );
		} finally {
			settings.setEnabled( true );
			onEventThread( () -> frameRef.get().dispose() );
			AppContext.setPlatform( oldPlatform );
		}
	}

	private void saveAndReopen( DesignerFrame frame ) throws Exception {
		FileOpener opener = frame.getFileOpener();
		File formFile = dir.resolve( "Login.jfd" ).toFile();

		onEventThread( () -> {
			FormContainer panel = new FormContainer( "javax.swing.JPanel" );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
			FormRoot root = new FormRoot();
			root.add( panel, new FormLayoutConstraints( null ) );
			FormModel model = new FormModel();
			model.setRoot( root );

			DesignContext designer = opener.openNewForm( formFile, model );
			assertSame( designer, opener.getActiveDesigner() );

			FormComponent button = new FormComponent( "javax.swing.JButton" );
			button.setName( "okButton" );
			button.setProperty( "text", "OK" );
			panel.add( button, new FormLayoutConstraints( String.class, "Center" ) );
		} );
		// the designer gets the model's changes in one batch on the event thread
		onEventThread( () -> {
			assertTrue( opener.getActiveDesigner().isModified() );

			assertTrue( opener.save() );
			assertTrue( opener.closeAllForms() );
			assertNull( opener.getActiveDesigner() );
		} );
		assertTrue( formFile.isFile() );

		AtomicReference<FormModel> reopened = new AtomicReference<>();
		onEventThread( () -> {
			frame.processArgs( new String[] { formFile.getPath() } );
			reopened.set( opener.getActiveDesigner().getFormModel() );
		} );
		FormComponent button = reopened.get().getFormComponent( "okButton" );
		assertNotNull( button );
		assertEquals( "OK", button.getProperty( "text" ) );
		assertEquals( "Center", button.getConstraints().getProperty( "value" ) );
	}

	private static void onEventThread( Runnable runnable ) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		EventQueue.invokeAndWait( () -> {
			try {
				runnable.run();
			} catch( Throwable ex ) {
				failure.set( ex );
			}
		} );
		if( failure.get() instanceof Error )
			throw (Error) failure.get();
		if( failure.get() != null )
			throw new AssertionError( failure.get() );
	}
}
