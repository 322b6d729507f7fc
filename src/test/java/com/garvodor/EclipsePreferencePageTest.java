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

import com.garvodor.runtime.IntrospectorEx;

/**
 * The plug-in's preference pages in a JFace preference dialog: the designer's Swing settings
 * panel shows inside the page, Restore Defaults resets it, and OK stores it in the designer's
 * preferences - for a page of the plug-in's own settings panels (General), for a page of the
 * project settings panels (Java Code Generator > Localization) and for a page of the settings
 * panels with a project check box (Java Code Generator). The host's parts
 * (EclipseTestHost, and the designer's platform) are played here.
 */
class EclipsePreferencePageTest
{
	private final Preferences root = Preferences.userRoot().node( "eclipsePreferencePageTest" );
	private FormEnvironment oldPlatform;
	private Display display;
	private Shell parent;

	@BeforeEach
	void startHost() throws Exception {
		oldPlatform = AppContext.getPlatform();
		EclipseTestHost.start();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? root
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
		root.removeNode();
	}

	@Test
	void generalPageRestoresDefaultsAndStoresOnOk() throws Exception {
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
		JFormPreferencePage page = new com.garvodor.eclipse.JavaGeneralPreferencePage();
		PreferenceDialog dialog = open( page );

		// the Java Code Generator page: uncheck "Comments" and press OK
		AbstractButton comments = findButton( (Component) page.formPanel, "Comments" );
		assertTrue( comments.isSelected() );
		EventQueue.invokeAndWait( comments::doClick );
		press( dialog, button( dialog, "getButton", IDialogConstants.OK_ID ) );
		assertTrue( dispatchUntil( display, () -> !root.node( "javacodegenerator" ).getBoolean( "comments", true ) ) );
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

	private static boolean dispatchUntil( Display display, BooleanSupplier condition ) {
		return EclipseTestHost.dispatchUntil( display, condition, 10000 );
	}
}
