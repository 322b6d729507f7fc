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
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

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
 * DesignerFrameTest, behind the VersionInfo stop of Launcher).
 */
class DesignerFrameMenusTest
{
	@TempDir
	Path dir;

	private FormEnvironment oldPlatform;
	private String[] oldRecentProjects;
	private DesignerFrame frame;

	@BeforeEach
	void createFrame() throws Exception {
		oldPlatform = AppContext.getPlatform();
		onEventThread( () -> {
			FocusWidthUnitConverter.ensureLoaded();
			DesignerPlatform platform = new DesignerPlatform();
			AppContext.setPlatform( platform );
			platform.updateKeys();
			// no recent projects yet
			Preferences prefs = platform.getPreferences();
			oldRecentProjects = PreferencesUtils.getStringList( prefs, "recentProjects" );
			PreferencesUtils.putStringList( prefs, "recentProjects", new String[0] );
			frame = new DesignerFrame();
		} );
	}

	@AfterEach
	void disposeFrame() throws Exception {
		onEventThread( () -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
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
			SwingUtilities.invokeLater( () -> closeDialog( message ) );
			generate.doClick();
		} );
		// the generator runs and stops at its licence check, which refuses
		assertTrue( message.get().contains( "Failed to generate Java code for form &quot;Login.jfd&quot;" ), message.get() );
	}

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
		new FormProject2( projectFile ).save();
		JMenu reopen = (JMenu) menuItem( "Project", "Reopen Project" );
		onEventThread( () -> {
			frame.setVisible( true );
			// the submenu opened while no project was used yet
			openSubmenu( reopen );
			MenuSelectionManager.defaultManager().clearSelectedPath();

			frame.getFileOpener().openProjectFile( projectFile );
		} );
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

	private void openSubmenu( JMenu submenu ) {
		menu( "Project" ).doClick();
		submenu.doClick();
	}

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
			if( menu.getItem( i ) != null && text.equals( menu.getItem( i ).getText() ) )
				return menu.getItem( i );
		}
		throw new AssertionError( "menu item \"" + text + "\"" );
	}
}
