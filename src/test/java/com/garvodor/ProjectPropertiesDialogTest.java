/*
 * Before each test, installs a proxy platform whose getContext makes one ProjectContext2 per
 * project and keeps it; the old platform is restored after each test. Each test opens the modal
 * ProjectPropertiesDialog on the event thread. A one-shot Swing timer fires while showDialog
 * blocks, fills or clicks the dialog's controls and presses OK. A fresh FormProject2 then loads
 * the project file to check what OK saved.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A new project made in the project properties dialog (as File > New Project does): the
 * General page takes the project file and the description, OK saves the project.
 */
class ProjectPropertiesDialogTest
{
	@TempDir
	Path dir;

	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() {
		// the platform's project contexts, as DesignerPlatform keeps them
		HashMap<Object, FormProject> contexts = new HashMap<>();
		oldPlatform = AppContext.getPlatform();
		// getContext answers from the map, so repeated calls for one project get the same context.
		// Other methods with a primitive boolean result return false, because a null there would
		// throw a NullPointerException on unboxing. Every other method returns null.
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getContext" )
				? contexts.computeIfAbsent( args[0], p -> new ProjectContext2( (FormProject2) p ) )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void newProjectIsSaved() throws Exception {
		File file = dir.resolve( "Demo.jfdproj" ).toFile();
		// The project has no file yet, as with a new project; the assertions below expect OK to
		// set it from the General page.
		FormProject2 project = new FormProject2( null );
		AtomicInteger result = new AtomicInteger( -1 );

		EventQueue.invokeAndWait( () -> {
			ProjectPropertiesDialog dialog = new ProjectPropertiesDialog( null, project );
			Timer timer = new Timer( 200, e -> {
				// the General page is shown first
				find( dialog, JTextField.class ).setText( dir.resolve( "Demo" ).toString() );
				find( dialog, JTextArea.class ).setText( "Demo forms" );
				dialog.okPressed();
			} );
			timer.setRepeats( false );
			timer.start();
			// The modal dialog keeps handling events while showDialog blocks, so the timer's
			// action runs before the dialog returns.
			result.set( dialog.showDialog() );
		} );

		assertEquals( StandardDialog.OK_ID, result.get() );
		assertEquals( file, project.getFile() );
		assertTrue( file.isFile() );

		FormProject2 opened = new FormProject2( file );
		opened.load();
		assertEquals( "Demo", opened.getName() );
		assertEquals( "Demo forms", opened.getDescription() );
	}

	@Test
	void projectSpecificSettingsAreSavedWithProject() throws Exception {
		File file = dir.resolve( "Demo.jfdproj" ).toFile();
		FormProject2 project = new FormProject2( file );
		project.save();
		// The global value is read first, so the assertions can check that the project's value is
		// flipped while the global one is unchanged.
		boolean globalSnapToGrid = LayoutSettings.load( null ).isSnapToGrid();

		EventQueue.invokeAndWait( () -> {
			ProjectPropertiesDialog dialog = new ProjectPropertiesDialog( null, project );
			Timer timer = new Timer( 200, e -> {
				try {
					// the page of a designer component, as the Preferences have it
					dialog.setCurrentPage( PreferenceKeys2.PREFS_NULLLAYOUT );
					findButton( dialog, "Enable project specific settings" ).doClick();
					findButton( dialog, "Snap to grid" ).doClick();
					dialog.okPressed();
				} finally {
					// If a step throws or OK leaves the dialog open, cancel closes it so
					// showDialog returns and invokeAndWait does not hang.
					if( dialog.isVisible() )
						dialog.cancel();
				}
			} );
			timer.setRepeats( false );
			timer.start();
			dialog.showDialog();
		} );

		FormProject2 opened = new FormProject2( file );
		opened.load();
		ProjectContext context = new ProjectContext2( opened );
		// Read from the reloaded project, so it shows that the switch was saved in the file.
		assertTrue( LayoutSettings.isSettingsEnabled( context ) );
		assertEquals( !globalSnapToGrid, LayoutSettings.load( context ).isSnapToGrid() );
		assertEquals( globalSnapToGrid, LayoutSettings.load( null ).isSnapToGrid() );
	}

	private static javax.swing.AbstractButton findButton( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			// Only showing buttons count, so a button with the same text on a page that is not
			// shown is skipped.
			if( c instanceof javax.swing.AbstractButton && c.isShowing() && text.equals( ((javax.swing.AbstractButton) c).getText() ) )
				return (javax.swing.AbstractButton) c;
			if( c instanceof Container ) {
				javax.swing.AbstractButton found = findButton( (Container) c, text );
				if( found != null )
					return found;
			}
		}
		return null;
	}
}
