/*
 * Each test opens a DesignerFrame on a fresh DesignerPlatform with an empty recent-projects list
 * and does all Swing work through onEventThread. Items are found by the texts of their menu and of
 * the item, then clicked or checked for their enabled state. A click that opens a dialog does not
 * return until the dialog closes. Such dialogs are answered by a task queued with invokeLater
 * before the click, which searches the shown windows, acts and queues itself again until the
 * window is there. Afterwards the frame and its palette are disposed, and the saved
 * recent-projects list and the previous platform are put back.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.onEventThread;
import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.runtime.FormSaver;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone designer's Window and Project menus (the main window set up as in
 * DesignerFrameTest).
 */
class DesignerFrameMenusTest
{
	/**
	 * JUnit creates a directory for each test to hold its form and project files, and deletes it
	 * afterwards.
	 */
	@TempDir
	Path dir;

	private FormEnvironment oldPlatform;
	private String[] oldRecentProjects;
	private DesignerFrame frame;

	@BeforeEach
	void createFrame() throws Exception {
		// The platform is read before the event thread replaces it, and disposeFrame restores it.
		oldPlatform = AppContext.getPlatform();
		onEventThread( () -> {
			FocusWidthUnitConverter.ensureLoaded();
			DesignerPlatform platform = new DesignerPlatform();
			AppContext.setPlatform( platform );
			platform.updateKeys();
			// no recent projects yet
			Preferences prefs = platform.getPreferences();
			// The stored list is kept in oldRecentProjects and replaced by an empty one, so
			// "Reopen Project" starts with no entries. disposeFrame writes the kept list back.
			oldRecentProjects = PreferencesUtils.getStringList( prefs, "recentProjects" );
			PreferencesUtils.putStringList( prefs, "recentProjects", new String[0] );
			frame = new DesignerFrame();
		} );
	}

	@AfterEach
	void disposeFrame() throws Exception {
		onEventThread( () -> {
			// Any menu a test left open is closed before the frame is disposed.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			// The palette is disposed only if one was created.
			if( frame.getFileOpener().palette != null )
				frame.getFileOpener().palette.dispose();
			frame.dispose();
			PreferencesUtils.putStringList( AppContext.getPreferences(), "recentProjects", oldRecentProjects );
		} );
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void windowMenuShowsBindingsAndErrorLog() throws Exception {
		onEventThread( () -> {
			frame.getFileOpener().openNewForm( dir.resolve( "Login.jfd" ).toFile(),
				DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "panel", FlowLayout.class ) ) );
			FormTab tab = frame.getFileOpener().getActiveTab();
			// The error log and the bindings view share a tabbed pane, which is the log's parent.
			JTabbedPane bottom = (JTabbedPane) tab.errorLog.getParent();

			menuItem( "Window", "Activate Error Log" ).doClick();
			assertSame( tab.errorLog, bottom.getSelectedComponent() );
			menuItem( "Window", "Activate Bindings" ).doClick();
			assertSame( tab.popupHandler, bottom.getSelectedComponent() );

			// an error that the designer reports shows the log
			tab.designer.showErrors( new IllegalStateException( "no bean" ) );
			assertSame( tab.errorLog, bottom.getSelectedComponent() );
		} );
	}

	@Test
	void activateFocusesView() throws Exception {
		AtomicReference<FormTab> tab = new AtomicReference<>();
		onEventThread( () -> {
			// The frame is shown because keyboard focus can only go to a component in a shown
			// window.
			frame.setVisible( true );
			frame.getFileOpener().openNewForm( dir.resolve( "Login.jfd" ).toFile(),
				DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "panel", FlowLayout.class ) ) );
			tab.set( frame.getFileOpener().getActiveTab() );
			menuItem( "Window", "Activate Error Log" ).doClick();
		} );
		// keys go to the log's table
		for( int i = 0; i < 40 && focusOwner() != tab.get().errorLog.errorTable; i++ )
			Thread.sleep( 50 );
		assertSame( tab.get().errorLog.errorTable, focusOwner() );
	}

	private static Component focusOwner() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	@Test
	void editEntriesFollowSelection() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		panel.add( button );
		onEventThread( () -> {
			DesignContext designer = frame.getFileOpener().openNewForm( dir.resolve( "Login.jfd" ).toFile(),
				DesignerTestSetup.newRootForm( panel ) );
			// The selection is cleared so that the Edit items are checked with nothing selected.
			designer.clearSelection();
			// nothing selected: nothing to cut, delete or rename
			assertFalse( menuItem( "Edit", "Cut" ).isEnabled() );
			assertFalse( menuItem( "Edit", "Delete" ).isEnabled() );
			assertFalse( menuItem( "Edit", "Rename..." ).isEnabled() );

			designer.select( new FormComponent[] { button }, true );
			assertTrue( menuItem( "Edit", "Cut" ).isEnabled() );
			assertTrue( menuItem( "Edit", "Delete" ).isEnabled() );
			assertTrue( menuItem( "Edit", "Rename..." ).isEnabled() );
		} );
	}

	@Test
	void saveEntriesFollowModification() throws Exception {
		File formFile = dir.resolve( "Login.jfd" ).toFile();
		// The form is first written to disk, so that processArgs opens it as an existing,
		// unmodified file.
		try( FileOutputStream out = new FileOutputStream( formFile ) ) {
			FormSaver.save( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "panel", FlowLayout.class ) ), out );
		}
		onEventThread( () -> {
			frame.processArgs( new String[] { formFile.getPath() } );
			// an unmodified form: Save would do nothing
			assertFalse( menuItem( "File", "Save" ).isEnabled() );
			assertFalse( menuItem( "File", "Save All" ).isEnabled() );
			assertTrue( menuItem( "File", "Save As..." ).isEnabled() );

			FormContainer panel = (FormContainer) frame.getFileOpener().getActiveDesigner().getFormModel().getFormComponent( "panel" );
			// Adding a button modifies the form, but the designer learns of it through the event
			// queue. So the Save items are checked in a later onEventThread call, which runs after
			// that notice.
			panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" ) );
		} );
		// the designer gets the change on the event thread
		onEventThread( () -> {
			assertTrue( menuItem( "File", "Save" ).isEnabled() );
			assertTrue( menuItem( "File", "Save All" ).isEnabled() );
		} );
	}

	@Test
	void formMenuKeysWorkOnShownForm() throws Exception {
		onEventThread( () -> {
			// opened before the window is shown, as the command line's forms
			frame.getFileOpener().openNewForm( dir.resolve( "Login.jfd" ).toFile(),
				DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "panel", FlowLayout.class ) ) );
			// The Form menu is never opened in this test. The F5 item must therefore already be
			// enabled once the window is shown.
			frame.setVisible( true );
			// F5 refreshes the shown form without the Form menu being opened first
			JMenuItem refresh = menuItem( "Form", "Refresh Designer" );
			assertEquals( KeyStroke.getKeyStroke( "F5" ), refresh.getAccelerator() );
			assertTrue( refresh.isEnabled() );
		} );
	}

	@Test
	void formMenuFollowsSelection() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		panel.add( button );
		onEventThread( () -> {
			DesignContext designer = frame.getFileOpener().openNewForm( dir.resolve( "Login.jfd" ).toFile(),
				DesignerTestSetup.newRootForm( panel ) );
			designer.clearSelection();
			// Selecting the menu, as opening it does, updates the enabled state of its items.
			menu( "Form" ).setSelected( true );
			assertFalse( menuItem( "Form", "Design Container" ).isEnabled() );
			menu( "Form" ).setSelected( false );

			// the menu opened again after the button was selected
			designer.select( new FormComponent[] { button }, true );
			menu( "Form" ).setSelected( true );
			assertTrue( menuItem( "Form", "Design Container" ).isEnabled() );
		} );
	}

	@Test
	void formMenuGeneratesJavaCode() throws Exception {
		File formFile = dir.resolve( "Login.jfd" ).toFile();
		try( FileOutputStream out = new FileOutputStream( formFile ) ) {
			FormSaver.save( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "panel", FlowLayout.class ) ), out );
		}
		AtomicReference<String> message = new AtomicReference<>();
		onEventThread( () -> {
			// the user's option "generate Java code" is on (the default)
			CodeGenSettings.load( (ProjectContext) AppContext.getInstance().getContext( null ) ).setEnabled( true );
			frame.processArgs( new String[] { formFile.getPath() } );
			menu( "Form" ).setSelected( true );
			JMenuItem generate = menuItem( "Form", "Generate Java Code" );
			assertTrue( generate.isEnabled() );
			// The closer is queued before the click, because the message dialog holds up doClick
			// until it is disposed.
			SwingUtilities.invokeLater( () -> closeDialog( message ) );
			generate.doClick();
		} );
		// the generator runs and stops at its licence check, which refuses
		assertTrue( message.get().contains( "Failed to generate Java code for form &quot;Login.jfd&quot;" ), message.get() );
	}

	/**
	 * The closer takes the first shown JDialog, keeps the texts of its labels and disposes it. If
	 * no dialog is shown yet, it queues itself again.
	 */
	private static void closeDialog( AtomicReference<String> message ) {
		for( Window window : Window.getWindows() ) {
			if( window instanceof JDialog && window.isShowing() ) {
				message.set( texts( window ) );
				window.dispose();
				return;
			}
		}
		// not shown yet
		SwingUtilities.invokeLater( () -> closeDialog( message ) );
	}

	/**
	 * Label texts are collected depth first, one per line. Other containers are searched for
	 * labels of their own.
	 */
	private static String texts( Container container ) {
		StringBuilder buf = new StringBuilder();
		for( Component c : container.getComponents() ) {
			if( c instanceof JLabel )
				buf.append( ((JLabel) c).getText() ).append( '\n' );
			else if( c instanceof Container )
				buf.append( texts( (Container) c ) );
		}
		return buf.toString();
	}

	@Test
	void reopenProjectListsOpenedProject() throws Exception {
		File projectFile = dir.resolve( "Shop.jfdproj" ).toFile();
		// A saved project file exists before openProjectFile is called.
		new FormProject2( projectFile ).save();
		JMenu reopen = (JMenu) menuItem( "Project", "Reopen Project" );
		onEventThread( () -> {
			frame.setVisible( true );
			// the submenu opened while no project was used yet
			openSubmenu( reopen );
			MenuSelectionManager.defaultManager().clearSelectedPath();

			frame.getFileOpener().openProjectFile( projectFile );
		} );
		// This second call runs after the events that opening the project queued.
		onEventThread( () -> {
			// the user can open it (a disabled menu does not open)
			assertTrue( reopen.isEnabled() );
			openSubmenu( reopen );
			JMenuItem item = reopen.getItem( 0 );
			assertTrue( item.getText().contains( "Shop.jfdproj" ) );
			// the open project is marked
			assertEquals( Boolean.TRUE, item.getAction().getValue( ActionMenu.ITEM_BOLD ) );
		} );
	}

	@Test
	void helpMenuShowsTips() throws Exception {
		AtomicReference<TipOfTheDayDialog> dialog = new AtomicReference<>();
		AtomicReference<HtmlEditorPane> pane = new AtomicReference<>();
		// the tip pages load in the background; the pane tells "page" (on this thread) when one is in
		BlockingQueue<Object> loaded = new LinkedBlockingQueue<>();
		onEventThread( () -> {
			menuItem( "Help", "Tip of the Day..." ).doClick();
			for( Window window : Window.getWindows() ) {
				if( window instanceof TipOfTheDayDialog && window.isShowing() )
					dialog.set( (TipOfTheDayDialog) window );
			}
			pane.set( DesignerTestSetup.find( dialog.get(), HtmlEditorPane.class ) );
			pane.get().addPropertyChangeListener( "page", e -> loaded.add( e.getNewValue() ) );
		} );
		try {
			// the first tip, then Next
			assertTipShown( pane.get(), loaded, "Set Layout Manager" );
			onEventThread( () -> dialog.get().clickButton( 6 ) );
			assertTipShown( pane.get(), loaded, "Set labelFor" );
		} finally {
			// The dialog is disposed in finally, so a timed-out wait does not leave it open.
			onEventThread( () -> dialog.get().dispose() );
		}
	}

	/**
	 * The test waits for one page load notice and then reads the pane's text on the event thread.
	 */
	private static void assertTipShown( HtmlEditorPane pane, BlockingQueue<Object> loaded, String text ) throws Exception {
		assertNotNull( loaded.poll( 10, TimeUnit.SECONDS ), "tip page loaded" );
		AtomicReference<String> shown = new AtomicReference<>();
		onEventThread( () -> shown.set( pane.getText() ) );
		assertTrue( shown.get().contains( text ), shown.get() );
	}

	@Test
	void helpTopicsAreInHelpMap() throws Exception {
		HelpHandler oldHandler = HelpHandler.getInstance();
		List<String> topics = new ArrayList<>();
		// This handler records each topic instead of showing it.
		HelpHandler.install( new HelpHandler() {
			@Override
			public void showHelpTopic( String topic ) {
				topics.add( topic );
			}
		} );
		try {
			onEventThread( () -> {
				menuItem( "Help", "Help Contents" ).doClick();
				menuItem( "Help", "What's New" ).doClick();
				// Project > New Project...: F1 and the Help button of its first page, then Escape
				SwingUtilities.invokeLater( this::pressHelpInProjectDialog );
				menuItem( "Project", "New Project..." ).doClick();
			} );
			// Help Contents and What's New give one topic each, and the project dialog gives its
			// topic twice, once for F1 and once for the Help button.
			assertEquals( Arrays.asList( "index", "whatsnew", "ui.projects.general", "ui.projects.general" ), topics );
			// Each recorded topic needs an entry in the help map resource under TOPIC_PREFIX.
			XmlPropertyMap map = new XmlPropertyMap( HelpIndex.class.getResourceAsStream( HelpIndex.MAP_RESOURCE ) );
			for( String topic : topics )
				assertNotNull( map.getString( HelpTopicOpener.TOPIC_PREFIX + topic ), topic );
		} finally {
			HelpHandler.install( oldHandler );
		}
	}

	@Test
	void helpMenuShowsAboutAndBrowserFailure() throws Exception {
		HelpHandler oldHandler = HelpHandler.getInstance();
		// the designer's help opener, as Launcher installs it; the desktop loads the GTK that the
		// Eclipse tests' SWT loads in this JVM (GTK 2 beside it crashes)
		HelpIndex.reload( null );
		System.setProperty( "jdk.gtk.version", "3" );
		AtomicReference<String> about = new AtomicReference<>();
		AtomicReference<String> error = new AtomicReference<>();
		try {
			onEventThread( () -> {
				// Each closer is queued just before the click that opens its dialog. The About
				// closer runs while About blocks, and once the About click returns, the second
				// closer waits for the error dialog.
				SwingUtilities.invokeLater( () -> closeDialog( about ) );
				menuItem( "Help", "About..." ).doClick();
				// the desktop under Xvfb cannot browse: an error dialog
				SwingUtilities.invokeLater( () -> closeDialog( error ) );
				menuItem( "Help", "Help Contents" ).doClick();
			} );
		} finally {
			HelpHandler.install( oldHandler );
		}
		// The About dialog shows the full version.
		assertTrue( about.get().contains( "Version " + VersionInfo.getFullVersion() ), about.get() );
		assertNotNull( error.get() );
	}

	/**
	 * Once the project dialog is shown, this runs the root pane's F1 action, clicks the Help
	 * button and then runs the Escape action, which closes the dialog.
	 */
	private void pressHelpInProjectDialog() {
		for( Window window : Window.getWindows() ) {
			if( window instanceof ProjectPropertiesDialog && window.isShowing() ) {
				JDialog dialog = (JDialog) window;
				dialog.getRootPane().getActionForKeyStroke( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0 ) ).actionPerformed( null );
				helpButton( dialog ).doClick();
				dialog.getRootPane().getActionForKeyStroke( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ) ).actionPerformed( null );
				return;
			}
		}
		// not shown yet
		SwingUtilities.invokeLater( this::pressHelpInProjectDialog );
	}

	/**
	 * This returns the first button labelled "Help", found depth first.
	 */
	private static JButton helpButton( Container container ) {
		for( Component c : container.getComponents() ) {
			JButton button = (c instanceof JButton && "Help".equals( ((JButton) c).getText() )) ? (JButton) c
				: (c instanceof Container) ? helpButton( (Container) c ) : null;
			if( button != null )
				return button;
		}
		return null;
	}

	/**
	 * The Project menu is opened first, so that the submenu is clicked within an open menu path.
	 */
	private void openSubmenu( JMenu submenu ) {
		menu( "Project" ).doClick();
		submenu.doClick();
	}

	/**
	 * This returns the top-level menu with this text and fails the test if there is none.
	 */
	private JMenu menu( String text ) {
		for( int i = 0; i < frame.getJMenuBar().getMenuCount(); i++ ) {
			if( text.equals( frame.getJMenuBar().getMenu( i ).getText() ) )
				return frame.getJMenuBar().getMenu( i );
		}
		throw new AssertionError( "menu \"" + text + "\"" );
	}

	private JMenuItem menuItem( String menuText, String text ) {
		JMenu menu = menu( menuText );
		for( int i = 0; i < menu.getItemCount(); i++ ) {
			// JMenu.getItem gives null for entries that are not menu items, such as separators, so
			// those are skipped.
			if( menu.getItem( i ) != null && text.equals( menu.getItem( i ).getText() ) )
				return menu.getItem( i );
		}
		throw new AssertionError( "menu item \"" + text + "\"" );
	}
}
