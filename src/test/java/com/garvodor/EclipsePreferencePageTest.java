package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Icon;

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
import org.junit.jupiter.api.Test;

import com.garvodor.runtime.IntrospectorEx;

/**
 * The plug-in's General preference page in a JFace preference dialog: the designer's Swing
 * settings panel shows inside the page, Restore Defaults resets it, and OK stores it in the
 * designer's preferences. The host's parts (EclipseTestHost, and the designer's platform) are
 * played here.
 */
class EclipsePreferencePageTest
{
	@Test
	void generalPageRestoresDefaultsAndStoresOnOk() throws Exception {
		Preferences root = Preferences.userRoot().node( "eclipsePreferencePageTest" );
		FormEnvironment oldPlatform = AppContext.getPlatform();
		AbstractPlatform oldIdePlatform = ApplicationAccess.getInstance();
		Display display = Display.getDefault();
		Shell parent = new Shell( display );
		EclipseTestHost.start();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? root
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
		ApplicationAccess.setPlatform( new TestPlatform( root ) );
		try {
			EclipseTestHost.activate( parent );

			JFormPreferencePage page = new com.garvodor.eclipse.GeneralPreferencePage();
			PreferenceManager manager = new PreferenceManager();
			manager.addToRoot( new PreferenceNode( "general", page ) );
			PreferenceDialog dialog = new PreferenceDialog( parent, manager );
			dialog.setBlockOnOpen( false );
			dialog.open();
			assertTrue( dispatchUntil( display, () -> page.formPanel != null ) );

			// the panel shows the stored setting; uncheck it, Restore Defaults checks it again
			AbstractButton animate = findButton( (Component) page.formPanel, "Animate layout changes in Design view" );
			assertTrue( animate.isSelected() );
			EventQueue.invokeAndWait( animate::doClick );
			assertFalse( animate.isSelected() );
			press( dialog.getShell(), display, button( page, "getDefaultsButton" ) );
			assertTrue( dispatchUntil( display, animate::isSelected ) );

			// uncheck it again and press OK: the dialog closes and the setting is stored
			EventQueue.invokeAndWait( animate::doClick );
			press( dialog.getShell(), display, button( dialog, "getButton", IDialogConstants.OK_ID ) );
			assertTrue( dispatchUntil( display, () -> !AppContext.isAnimationEnabled() ) );
			assertEquals( Window.OK, dialog.getReturnCode() );
		} finally {
			parent.dispose();
			EclipseTestHost.stop();
			AppContext.setPlatform( oldPlatform );
			ApplicationAccess.setPlatform( oldIdePlatform );
			// the first page installed the designer's introspector hook (ComponentLibrary.initialize)
			IntrospectorEx.setHook( null );
			IntrospectorEx.flushCaches();
			root.removeNode();
		}
	}

	private static void press( Shell shell, Display display, Button button ) {
		assertFalse( shell.isDisposed() );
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

	/**
	 * The bean-info search path (ComponentLibrary.initialize) reads the platform that the IntelliJ
	 * hosts set (ApplicationAccess), not the one the Eclipse activator sets: it is played too.
	 */
	private static class TestPlatform
		extends AbstractPlatform
	{
		private final Preferences root;

		TestPlatform( Preferences root ) {
			this.root = root;
		}

		@Override public boolean isIde() { return true; }
		@Override public String getPlatformName() { return null; }
		@Override public String getPlatformId() { return null; }
		@Override public String getVersionInfo() { return null; }
		@Override public FormProject getFormFile( Object context ) { return null; }
		@Override public FormProject[] getContexts() { return new FormProject[0]; }
		@Override public String[] getStaticClasspath() { return new String[0]; }
		@Override public String[] getNativeLibraryPath() { return new String[0]; }
		@Override public UiFactory getUiFactory() { return null; }
		@Override public ChangeHandler getCodeNavigator() { return null; }
		@Override public boolean isStandalone() { return false; }
		@Override public Preferences getPreferences() { return root; }
		@Override public Preferences getStoredPreferences() { return root; }
		@Override public File getRedistDir() { return null; }
		@Override public void reportResult( Status result ) { }
		@Override public FileEntry createSource( File file, FormProject context ) { return null; }
		@Override public FileEntry createSourceOrDetached( File file, FormProject context ) { return null; }
		@Override public String getTypeName( int type ) { return null; }
		@Override public Icon getTypeIcon( int type ) { return null; }
		@Override public Icon getBadgeIcon( int type ) { return null; }
	}
}
