/*
 * Drives the standalone designer frame on the event thread: each test builds a form model, opens
 * it in a tab through the frame's FileOpener, acts through a menu, the palette or the opener, and
 * then checks the model or the open windows. createFrame installs a new DesignerPlatform and frame
 * before each test, and disposeFrame disposes the palette and frame and puts the earlier platform
 * back, so windows and host state do not carry over between tests. A dialog opened by a menu click
 * is answered by a helper queued with invokeLater before the click; the helper queues itself again
 * until the dialog is showing. Empty onEventThread calls let events queued by an action run before
 * the next check.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.onEventThread;
import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone designer's main window, set up as Launcher.startApplication does but
 * without its log redirection (LauncherTest starts it so): a form is created through the
 * FileOpener, gets a component, is saved (an undo past the save marks it modified again, the
 * redo saved), closed and opened again from the command line
 * arguments; the Form menu works on the active form; the palette adds to the active form;
 * File > New Form makes a form of the chosen superclass (a JDialog) and button bar.
 */
class DesignerFrameTest
{
	/**
	 * JUnit gives each test a new temporary directory, so every form and bundle file the tests
	 * save lands here.
	 */
	@TempDir
	Path dir;

	/**
	 * The host that was active before the test; disposeFrame hands it back to AppContext.
	 */
	private FormEnvironment oldPlatform;
	private DesignerFrame frame;
	private CodeGenSettings settings;

	@BeforeEach
	void createFrame() throws Exception {
		// Read before the lambda replaces it, so it can be restored in disposeFrame.
		oldPlatform = AppContext.getPlatform();
		// Swing objects are built on the event thread; anything thrown there is rethrown in the
		// test thread by onEventThread.
		onEventThread( () -> {
			// Beans.setDesignTime sets a global flag, so Beans.isDesignTime returns true for every
			// bean the designer instantiates afterwards.
			Beans.setDesignTime( true );
			FocusWidthUnitConverter.ensureLoaded();
			DesignerPlatform platform = new DesignerPlatform();
			AppContext.setPlatform( platform );
			platform.updateKeys();
			// Built after setPlatform, so AppContext.getPlatform already returns the new platform
			// while the frame is constructed.
			frame = new DesignerFrame();
		} );
		// the user's option "generate Java code" is off: generating is behind the licence check
		settings = CodeGenSettings.load( (ProjectContext) AppContext.getInstance().getContext( null ) );
		settings.setEnabled( false );
	}

	@AfterEach
	void disposeFrame() throws Exception {
		// Turns the option switched off in createFrame back on before the frame goes away.
		settings.setEnabled( true );
		onEventThread( () -> {
			// The palette is null when the test never opened a form that created it.
			if( frame.getFileOpener().palette != null )
				frame.getFileOpener().palette.dispose();
			frame.dispose();
		} );
		// Restored last, after the frame that used the test's platform is disposed.
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void newFormIsSavedAndReopened() throws Exception {
		saveAndReopen( frame );
	}

	@Test
	void newFormOffersSuperclassAndButtonBar() throws Exception {
		// Queued before the click, so it runs while doClick is still showing the dialog.
		SwingUtilities.invokeLater( DesignerFrameTest::answerNewFormDialog );
		// Menu 0 of the bar is File.
		onEventThread( () -> menuItem( frame.getJMenuBar().getMenu( 0 ), "New Form..." ).doClick() );

		// Once the dialog has closed, the new form's designer is the active one.
		FormModel model = frame.getFileOpener().getActiveDesigner().getFormModel();
		assertTrue( model.getRoot().getComponent( 0 ) instanceof FormWindow );
		assertEquals( "javax.swing.JDialog", model.getRoot().getComponent( 0 ).getClassName() );
		assertEquals( "OK", model.getFormComponent( "okButton" ).getProperty( "text" ) );
	}

	/** Once File > New Form's dialog shows: superclass JDialog, button bar OK / Cancel, OK. */
	private static void answerNewFormDialog() {
		// Only a showing LayoutDialog counts, so hidden dialogs left by other tests are skipped.
		for( Window window : Window.getWindows() ) {
			if( window instanceof LayoutDialog && window.isShowing() ) {
				// okPressed sits in finally so the dialog closes even when a button is not found
				// (findButton returns null) and the test fails instead of waiting on an open
				// dialog.
				try {
					findButton( window, "JDialog" ).doClick();
					findButton( window, "OK / Cancel" ).doClick();
				} finally {
					((LayoutDialog) window).okPressed();
				}
				return;
			}
		}
		// No such dialog is showing yet, so the check runs again in a later event.
		SwingUtilities.invokeLater( DesignerFrameTest::answerNewFormDialog );
	}

	@Test
	void formMenuTestsActiveForm() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		button.setProperty( "text", "Sign in" );
		FormModel model = DesignerTestSetup.newForm( null, button );
		// Menu 2 of the bar is Form; item 0 is Test Form and item 1 is Close All Test Forms.
		JMenu formMenu = frame.getJMenuBar().getMenu( 2 );
		onEventThread( () -> {
			assertFalse( formMenu.getItem( 0 ).isEnabled(), "no form open" );
			frame.getFileOpener().openNewForm( dir.resolve( "Login.jfd" ).toFile(), model );
			// Form > Test Form: the active form's top-level component in a window
			formMenu.getItem( 0 ).doClick();
		} );
		// An empty event, so the events the click queued run before the windows are counted.
		onEventThread( () -> {} );
		onEventThread( () -> {
			// Exactly one window besides the frame holds a button with the form's text.
			assertEquals( 1, previewsWithButton( "Sign in" ) );
			// Form > Close All Test Forms
			formMenu.getItem( 1 ).doClick();
		} );
		onEventThread( () -> {} );
		onEventThread( () -> {
			assertEquals( 0, previewsWithButton( "Sign in" ) );
			// Opens a preview again so that closing the tab has one to close.
			formMenu.getItem( 0 ).doClick();
		} );
		onEventThread( () -> {} );
		// closing the form closes its test forms
		onEventThread( () -> frame.getFileOpener().getActiveTab().close() );
		onEventThread( () -> assertEquals( 0, previewsWithButton( "Sign in" ) ) );
	}

	@Test
	void formMenuExternalizesActiveForm() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		JMenu formMenu = frame.getJMenuBar().getMenu( 2 );
		// Filled on the event thread by closeExternalizeDialog and read afterwards in the test
		// thread.
		AtomicReference<Window> dialog = new AtomicReference<>();
		onEventThread( () -> {
			FormContainer panel = new FormContainer( "javax.swing.JPanel" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			panel.add( label );
			frame.getFileOpener().openNewForm( dir.resolve( "Login.jfd" ).toFile(), DesignerTestSetup.newRootForm( panel ) );
			// opening the menu binds its form actions to the active form (and loads its canvas)
			formMenu.setSelected( true );
			// With a form open and the menu selected, Internalize Strings is enabled.
			assertTrue( menuItem( formMenu, "Internalize Strings..." ).isEnabled() );
			// Form > Externalize Strings...: its dialog over the active form's strings; Cancel changes nothing
			SwingUtilities.invokeLater( () -> closeExternalizeDialog( dialog ) );
			menuItem( formMenu, "Externalize Strings..." ).doClick();
		} );
		// A non-null value shows the dialog appeared over the active form.
		assertNotNull( dialog.get() );
		assertEquals( "User name", label.getProperty( "text" ) );
	}

	@Test
	void formMenuGroupsSelectedButtons() throws Exception {
		FormComponent yes = DesignerTestSetup.newComponent( "javax.swing.JRadioButton", "yes" );
		FormComponent no = DesignerTestSetup.newComponent( "javax.swing.JRadioButton", "no" );
		JMenu formMenu = frame.getJMenuBar().getMenu( 2 );
		onEventThread( () -> {
			FormContainer panel = new FormContainer( "javax.swing.JPanel" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			panel.add( yes );
			panel.add( no );
			frame.getFileOpener().openNewForm( dir.resolve( "Answer.jfd" ).toFile(), DesignerTestSetup.newRootForm( panel ) );
			frame.getFileOpener().getActiveTab().designer.select( new FormComponent[] { yes, no }, true );
			// Form > Group Buttons: the designer's action on the active form's selection
			formMenu.setSelected( true );
			menuItem( formMenu, "Group Buttons" ).doClick();
		} );
		// Both buttons refer to the same group, buttonGroup1, which the designer's action created.
		assertEquals( new FormReference( "buttonGroup1" ), yes.getProperty( "$buttonGroup" ) );
		assertEquals( new FormReference( "buttonGroup1" ), no.getProperty( "$buttonGroup" ) );
	}

	@Test
	void newLocaleCopiedStringsAreSaved() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FileOpener opener = frame.getFileOpener();
		AtomicReference<DesignContext> designer = new AtomicReference<>();
		// openNewForm returns the tab's designer, kept in an AtomicReference so it can be used
		// outside the lambda.
		onEventThread( () -> designer.set( opener.openNewForm( dir.resolve( "Login.jfd" ).toFile(), DesignerTestSetup.newForm( null, label ) ) ) );
		I18nManager i18n = DesignerTestSetup.addExternalizedBundle( designer.get() );
		// The first save writes the default-locale bundle before any German locale exists.
		onEventThread( () -> assertTrue( opener.save() ) );

		// New Locale... copying the strings of the default locale, then Save
		onEventThread( () -> i18n.addLocaleFrom( Locale.GERMAN, BundleUtils.DEFAULT_LOCALE, true ) );
		onEventThread( () -> assertTrue( opener.save() ) );
		// The German bundle sits in the form file's folder, named after the base name "Login" with
		// the suffix "_de".
		File bundle = new File( designer.get().getFormFile().getParent().getFile(), "Login_de.properties" );
		// Looks only for the copied value, so the check does not depend on the generated key.
		assertTrue( Files.readString( bundle.toPath() ).contains( "=User name" ) );
	}

	private static void closeExternalizeDialog( AtomicReference<Window> dialog ) {
		for( Window window : Window.getWindows() ) {
			if( window instanceof ExternalizeStringsDialog && window.isShowing() ) {
				dialog.set( window );
				((ExternalizeStringsDialog) window).clickButton( 1 );
				return;
			}
		}
		// not shown yet
		SwingUtilities.invokeLater( () -> closeExternalizeDialog( dialog ) );
	}

	/**
	 * Returns the first item whose text matches exactly; null entries are skipped, and a missing
	 * item fails with an AssertionError naming the text.
	 */
	private static JMenuItem menuItem( JMenu menu, String text ) {
		for( int i = 0; i < menu.getItemCount(); i++ ) {
			if( menu.getItem( i ) != null && text.equals( menu.getItem( i ).getText() ) )
				return menu.getItem( i );
		}
		throw new AssertionError( "menu item \"" + text + "\"" );
	}

	@Test
	void paletteArmsActiveForm() throws Exception {
		FileOpener opener = frame.getFileOpener();
		// An array so the event-thread lambda can fill it for later checks.
		DesignContext[] designers = new DesignContext[2];
		onEventThread( () -> {
			designers[0] = opener.openNewForm( dir.resolve( "A.jfd" ).toFile(), emptyForm() );
			designers[1] = opener.openNewForm( dir.resolve( "B.jfd" ).toFile(), emptyForm() );
			assertTrue( SwingUtilities.isDescendingFrom( opener.palette, frame ) );
			assertSame( designers[1], opener.palette.getFormEditor() );
			// Window > Previous Form: the palette follows
			opener.deleteColumn();
			assertSame( designers[0], opener.palette.getFormEditor() );
		} );
		// the palette is loaded in the background
		for( int i = 0; i < 100 && opener.palette.getDesignPane() == null; i++ )
			Thread.sleep( 50 );
		// The loop above waits at most 100 × 50 ms = 5 seconds; if the pane is still missing, no
		// JButton entry is found and the test fails.
		onEventThread( () -> {
			findButton( opener.palette, "JButton" ).doClick();
			// Mode 2 is the one addOnCanvas sets together with an item to add; only the active
			// designer A gets it, and B stays in mode 0.
			assertEquals( 2, designers[0].getMode() );
			assertEquals( "javax.swing.JButton", designers[0].getItemToAdd().getClassName() );
			assertEquals( 0, designers[1].getMode() );
		} );
	}

	/**
	 * A form whose root holds no components.
	 */
	private static FormModel emptyForm() {
		FormModel model = new FormModel();
		model.setRoot( new FormRoot() );
		return model;
	}

	/**
	 * Depth first; a matching button is returned before its own children are searched, and null
	 * means nothing matched.
	 */
	private static AbstractButton findButton( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			AbstractButton button = (c instanceof AbstractButton && text.equals( ((AbstractButton) c).getText() ))
				? (AbstractButton) c
				: (c instanceof Container) ? findButton( (Container) c, text ) : null;
			if( button != null )
				return button;
		}
		return null;
	}

	/**
	 * Counts displayable windows other than the frame; a disposed preview is no longer displayable
	 * and drops out of the count.
	 */
	private int previewsWithButton( String text ) {
		int count = 0;
		for( Window window : Window.getWindows() ) {
			if( window != frame && window.isDisplayable() && hasButton( window, text ) )
				count++;
		}
		return count;
	}

	/**
	 * Matches only JButton, not every AbstractButton, so menu items with the same text are not
	 * counted.
	 */
	private static boolean hasButton( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( (c instanceof JButton && text.equals( ((JButton) c).getText() ))
				|| (c instanceof Container && hasButton( (Container) c, text )) )
				return true;
		}
		return false;
	}

	/**
	 * The parameter shadows the field of the same name; the test passes the field itself.
	 */
	private void saveAndReopen( DesignerFrame frame ) throws Exception {
		FileOpener opener = frame.getFileOpener();
		File formFile = dir.resolve( "Login.jfd" ).toFile();

		onEventThread( () -> {
			// The form's top-level panel, named "this", held by the root with null constraints.
			FormContainer panel = DesignerTestSetup.newPanel( "this", BorderLayout.class );
			FormRoot root = new FormRoot();
			root.add( panel, new FormLayoutConstraints( null ) );
			FormModel model = new FormModel();
			model.setRoot( root );

			DesignContext designer = opener.openNewForm( formFile, model );
			assertSame( designer, opener.getActiveDesigner() );

			FormComponent button = new FormComponent( "javax.swing.JButton" );
			button.setName( "okButton" );
			button.setProperty( "text", "OK" );
			// Added after openNewForm, so the designer takes it as a change and marks the form
			// modified.
			panel.add( button, new FormLayoutConstraints( String.class, "Center" ) );
		} );
		// the designer gets the model's changes in one batch on the event thread
		onEventThread( () -> {
			assertTrue( opener.getActiveDesigner().isModified() );

			// save returns true once the form file has been written.
			assertTrue( opener.save() );
		} );
		onEventThread( () -> {
			// Edit > Undo past the saved state: the tab shows "*" again; Redo back to it: saved
			opener.getActiveDesigner().getAction( "undo" ).actionPerformed( null );
			// Tab 0 is the only open tab.
			assertTrue( opener.tabbedPane.getTitleAt( 0 ).startsWith( "* " ) );
			opener.getActiveDesigner().getAction( "redo" ).actionPerformed( null );
			assertFalse( opener.getActiveTab().isModified() );

			assertTrue( opener.closeAllForms() );
			assertNull( opener.getActiveDesigner() );
		} );
		// The file stays on disk after its tab has closed.
		assertTrue( formFile.isFile() );

		AtomicReference<FormModel> reopened = new AtomicReference<>();
		onEventThread( () -> {
			// Opens the file as a command-line argument does, making it the active form.
			frame.processArgs( new String[] { formFile.getPath() } );
			reopened.set( opener.getActiveDesigner().getFormModel() );
		} );
		FormComponent button = reopened.get().getFormComponent( "okButton" );
		assertNotNull( button );
		assertEquals( "OK", button.getProperty( "text" ) );
		// The BorderLayout constraint "Center" survives the save and reopen.
		assertEquals( "Center", button.getConstraints().getProperty( "value" ) );
	}
}
