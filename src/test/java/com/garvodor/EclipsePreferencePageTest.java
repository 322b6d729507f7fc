package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.runtime.GridBagSpec;
import com.garvodor.runtime.IntrospectorEx;

/**
 * The plug-in's preference pages in a JFace preference dialog: the designer's Swing settings
 * panel shows inside the page, Restore Defaults resets it, and OK stores it in the designer's
 * preferences - for a page of the plug-in's own settings panels (General), for pages of the
 * project settings panels (Java Code Generator > Localization, Localization, GridBagLayout,
 * Properties View), for a page of the settings panels with a project check box (Java Code
 * Generator: the code generator's settings) and for Native Library Paths. The host's parts
 * (EclipseTestHost, the designer's platform, the activator's "fw" unit) are played here.
 */
class EclipsePreferencePageTest
{
	// the designer's own node (the look and feels read it at this path); each test gives back
	// what it changes (the settings groups stay bound to their nodes for the whole run)
	private final Preferences root = Preferences.userRoot().node( "/jformdesigner/prefs" );
	private FormEnvironment oldPlatform;
	private Display display;
	private Shell parent;

	@BeforeEach
	void startHost() throws Exception {
		oldPlatform = AppContext.getPlatform();
		// as the plug-in's activator does: the "fw" unit of the panels' layouts
		FocusWidthUnitConverter.ensureLoaded();
		EclipseTestHost.start();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? root
				: method.getName().equals( "getRootPrefs" ) ? root.parent()
				: method.getReturnType().isArray() ? java.lang.reflect.Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
		display = Display.getDefault();
		parent = new Shell( display );
		EclipseTestHost.activate( parent );
	}

	@AfterEach
	void stopHost() throws Exception {
		parent.dispose();
		EclipseTestHost.stop();
		AppContext.setPlatform( oldPlatform );
		// the first page installed the designer's introspector hook (ComponentLibrary.initialize)
		IntrospectorEx.setHook( null );
		IntrospectorEx.flushCaches();
	}

	@Test
	void generalPageRestoresDefaultsAndStoresOnOk() throws Exception {
		boolean old = AppContext.isAnimationEnabled();
		AppContext.setAnimationEnabled( true );
		try {
			JFormPreferencePage page = new com.garvodor.eclipse.GeneralPreferencePage();
			PreferenceDialog dialog = open( page );

			// the panel shows the stored setting; uncheck it, Restore Defaults checks it again
			AbstractButton animate = findButton( (Component) page.formPanel, "Animate layout changes in Design view" );
			assertTrue( animate.isSelected() );
			EventQueue.invokeAndWait( animate::doClick );
			assertFalse( animate.isSelected() );
			press( dialog, button( page, "getDefaultsButton" ) );
			assertTrue( dispatchUntil( display, animate::isSelected ) );

			// uncheck it again and press OK: the dialog closes and the setting is stored
			EventQueue.invokeAndWait( animate::doClick );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display, () -> !AppContext.isAnimationEnabled() ) );
			assertEquals( Window.OK, dialog.getReturnCode() );
		} finally {
			AppContext.setAnimationEnabled( old );
		}
	}

	@Test
	void projectSettingsPageStoresOnOk() throws Exception {
		I18nSettings2 settings = I18nSettings2.forSettings( null );
		boolean old = settings.getUseI18nInitMethod();
		try {
			JFormPreferencePage page = new com.garvodor.eclipse.JavaLocalizationPreferencePage();
			PreferenceDialog dialog = open( page );

			// the workspace page shows the workspace settings; change one and press OK
			AbstractButton initMethod = findButton( (Component) page.formPanel, "Generate initComponentsI18n() method" );
			assertEquals( old, initMethod.isSelected() );
			EventQueue.invokeAndWait( initMethod::doClick );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display, () -> settings.getUseI18nInitMethod() != old ) );
		} finally {
			settings.setUseI18nInitMethod( old );
		}
	}

	@Test
	void editorPanelPageStoresOnOk() throws Exception {
		// the settings the code generator reads
		CodeGenSettings settings = CodeGenSettings.load( null );
		boolean old = settings.isComments();
		try {
			JFormPreferencePage page = new com.garvodor.eclipse.JavaGeneralPreferencePage();
			PreferenceDialog dialog = open( page );

			// the Java Code Generator page: toggle "Comments" and press OK
			AbstractButton comments = findButton( (Component) page.formPanel, "Comments" );
			assertEquals( old, comments.isSelected() );
			EventQueue.invokeAndWait( comments::doClick );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display, () -> settings.isComments() != old ) );
		} finally {
			settings.setComments( old );
		}
	}

	@Test
	void localizationPageStoresOnOk() throws Exception {
		I18nSettings settings = I18nSettings.load( null );
		boolean old = settings.isRenameKeysOnRename();
		try {
			JFormPreferencePage page = new com.garvodor.eclipse.LocalizationPreferencePage();
			PreferenceDialog dialog = open( page );

			// the Localization page shows the workspace settings; change one and press OK
			AbstractButton rename = findButton( (Component) page.formPanel, "Rename resource keys when renaming components" );
			assertEquals( old, rename.isSelected() );
			EventQueue.invokeAndWait( rename::doClick );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display, () -> settings.isRenameKeysOnRename() != old ) );
		} finally {
			settings.setRenameKeysOnRename( old );
		}
	}

	@Test
	void gridBagLayoutPageRestoresDefaultsAndStoresOnOk() throws Exception {
		GridBagPreferences settings = GridBagPreferences.load( null );
		GridBagSpec old = settings.getDefaultColumnSpec();
		try {
			settings.setDefaultColumnSpec( new GridBagSpec( 0, 10, 1.0 ) );
			JFormPreferencePage page = new com.garvodor.eclipse.GridBagLayoutPreferencePage();
			PreferenceDialog dialog = open( page );

			// Restore Defaults shows the default column properties, OK stores them
			press( dialog, button( page, "getDefaultsButton" ) );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display,
				() -> settings.getDefaultColumnSpec().toString().equals( GridBagSpec.DEFAULT.toString() ) ) );
		} finally {
			settings.setDefaultColumnSpec( old );
		}
	}

	@Test
	void nativeLibraryPathsPageStoresOnOk() throws Exception {
		String[] old = Platform.getClasspath();
		try {
			Platform.setClasspath( new String[] { "/beans/native-bean.jar" } );
			JFormPreferencePage page = new com.garvodor.eclipse.NativeLibraryPathsPreferencePage();
			PreferenceDialog dialog = open( page );

			// the page's path lists remember their last folder in the designer's preferences
			assertSame( root, ((PreferencesHolder) page.formPanel).getPreferences() );

			// the stored class path is listed; remove it and press OK
			JList<?>[] list = { null };
			EventQueue.invokeAndWait( () -> list[0] = find( (Component) page.formPanel, JList.class ) );
			assertEquals( 1, list[0].getModel().getSize() );
			EventQueue.invokeAndWait( () -> list[0].setSelectedIndex( 0 ) );
			AbstractButton remove = findButton( (Component) page.formPanel, "Remove" );
			EventQueue.invokeAndWait( remove::doClick );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display, () -> Platform.getClasspath().length == 0 ) );
		} finally {
			Platform.setClasspath( old );
			Platform.save();
		}
	}

	@Test
	void propertiesViewPageStoresOnOk() throws Exception {
		DesignerPreferences settings = DesignerPreferences.getInstance( null );
		ClientPropertyDef[] old = settings.getClientProperties();
		try {
			settings.setClientProperties( new ClientPropertyDef[] {
				new ClientPropertyDef( "a", "java.lang.String", new String[] { "javax.swing.JButton" }, null, null, false ),
				new ClientPropertyDef( "b", "java.lang.String", new String[] { "javax.swing.JButton" }, null, null, false ) } );
			JFormPreferencePage page = new com.garvodor.eclipse.PropertiesViewPreferencePage();
			PreferenceDialog dialog = open( page );

			// the client property definitions are listed; remove the first and press OK
			KeyAwareTable[] table = { null };
			EventQueue.invokeAndWait( () -> table[0] = find( (Component) page.formPanel, KeyAwareTable.class ) );
			assertEquals( 2, table[0].getRowCount() );
			EventQueue.invokeAndWait( () -> table[0].setRowSelectionInterval( 0, 0 ) );
			AbstractButton remove = findButton( (Component) page.formPanel, "Remove" );
			EventQueue.invokeAndWait( remove::doClick );
			press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display, () -> settings.getClientProperties().length == 1 ) );
			assertEquals( "b", settings.getClientProperties()[0].name );
		} finally {
			settings.setClientProperties( old );
		}
	}

	private PreferenceDialog open( JFormPreferencePage page ) {
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot( new PreferenceNode( "page", page ) );
		PreferenceDialog dialog = new PreferenceDialog( parent, manager );
		dialog.setBlockOnOpen( false );
		dialog.open();
		assertTrue( dispatchUntil( display, () -> page.formPanel != null ) );
		return dialog;
	}

	private void press( PreferenceDialog dialog, Button button ) {
		assertFalse( dialog.getShell().isDisposed() );
		button.notifyListeners( SWT.Selection, new Event() );
		EclipseTestHost.dispatchUntil( display, () -> false, 200 );
	}

	private static Button button( Object owner, String name, Object... args ) throws Exception {
		Class<?> cls = (owner instanceof PreferencePage) ? PreferencePage.class : org.eclipse.jface.dialogs.Dialog.class;
		Method method = (args.length == 0) ? cls.getDeclaredMethod( name ) : cls.getDeclaredMethod( name, int.class );
		method.setAccessible( true );
		return (Button) method.invoke( owner, args );
	}

	private static AbstractButton findButton( Component c, String text ) throws Exception {
		AbstractButton[] found = { null };
		EventQueue.invokeAndWait( () -> found[0] = find( c, text ) );
		assertNotNull( found[0] );
		return found[0];
	}

	private static AbstractButton find( Component c, String text ) {
		if( c instanceof AbstractButton && text.equals( ((AbstractButton) c).getText() ) )
			return (AbstractButton) c;
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() ) {
				AbstractButton b = find( child, text );
				if( b != null )
					return b;
			}
		}
		return null;
	}

	private static <T> T find( Component c, Class<T> type ) {
		if( type.isInstance( c ) )
			return type.cast( c );
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() ) {
				T found = find( child, type );
				if( found != null )
					return found;
			}
		}
		return null;
	}

	private static boolean dispatchUntil( Display display, BooleanSupplier condition ) {
		return EclipseTestHost.dispatchUntil( display, condition, 10000 );
	}
}
