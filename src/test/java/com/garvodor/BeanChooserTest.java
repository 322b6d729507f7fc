/*
 * Drives the bean chooser dialog against stub host objects. Each test installs a proxy
 * FormEnvironment that answers only the few methods the chooser asks for. It builds the dialog's
 * content on the event thread, finds the BeanClassChooser inside it by walking the component tree,
 * and then reads the chooser's fields directly. The first test compiles two classes into a
 * temporary class path, polls until the background scan ends, types search text and presses OK.
 * The second uses a default project context and reads the first heading. Both tests restore the
 * previous platform and delete their throwaway preferences node in finally.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.ListModel;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Choose Bean job: the chooser scans the project's class path, lists the JavaBeans whose
 * name matches the typed text, and the dialog returns the chosen class. Without a project its
 * list's headings name the default context's type.
 */
class BeanChooserTest
{
	/**
	 * JUnit makes a fresh directory for each test; it holds the sources and compiled classes and
	 * is the settings root that the proxy platform reports.
	 */
	@TempDir
	Path dir;

	@Test
	void choosesBeanClassFromProjectClassPath() throws Exception {
		// Both sources compile into the same classes directory, so that directory is the single
		// class path entry for both classes: Greeter is a public JPanel with a no-arg constructor,
		// while AbstractGreeter is abstract.
		File classes = compile( "acme/Greeter.java", "package acme; public class Greeter extends javax.swing.JPanel { public Greeter() {} }" );
		compile( "acme/AbstractGreeter.java", "package acme; public abstract class AbstractGreeter {}" );

		// as the designer's start does
		FocusWidthUnitConverter.ensureLoaded();

		// The node name is made unique with nanoTime so runs never share stored chooser state;
		// removeNode in finally deletes the node again.
		Preferences prefs = Preferences.userRoot().node( "com/garvodor/test/beanchooser" + System.nanoTime() );
		FormEnvironment oldPlatform = AppContext.getPlatform();
		// Any platform method not named here gets false, an empty array or null from defaultValue,
		// so unrelated queries from the chooser return a harmless value instead of throwing.
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> {
				switch( method.getName() ) {
					case "getPreferences": return prefs;
					case "getPaletteNames": return new String[0];
					case "getSettingsRoot": return new LocalFileEntry( dir.toFile() );
					default: return defaultValue( method.getReturnType() );
				}
			} ) );
		// hashCode and equals are answered by identity because a null result for the int-returning
		// hashCode would make the proxy throw a NullPointerException when it unboxes the value.
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormProject.class },
			(proxy, method, args) -> {
				switch( method.getName() ) {
					case "getClassPathEntries": return new String[] { classes.getPath() };
					case "getDesignerName": return "beans";
					case "hashCode": return System.identityHashCode( proxy );
					case "equals": return proxy == args[0];
					default: return defaultValue( method.getReturnType() );
				}
			} );

		// One-element arrays let the event-thread lambdas hand objects back to the test thread,
		// since captured locals must be effectively final.
		BeanClassChooser[] chooser = new BeanClassChooser[1];
		try {
			BeanSelectionPanel[] dialog = new BeanSelectionPanel[1];
			EventQueue.invokeAndWait( () -> {
				dialog[0] = new BeanSelectionPanel( null, null, project );
				chooser[0] = findChooser( dialog[0].createContentPanel() );
			} );

			// wait for the class path scan
			boolean[] scanning = { true };
			// Polls every 50 ms for at most 1200 rounds, which is about 60 seconds; the worker
			// field is read on the event thread, and the loop stops once it is null.
			for( int i = 0; i < 1200 && scanning[0]; i++ ) {
				Thread.sleep( 50 );
				EventQueue.invokeAndWait( () -> scanning[0] = chooser[0].scanWorker != null );
			}
			assertFalse( scanning[0] );

			ArrayList<String> listed = new ArrayList<>();
			ArrayList<String> abstractListed = new ArrayList<>();
			EventQueue.invokeAndWait( () -> {
				// the abstract class is no bean
				chooser[0].searchField.setText( "AbstractGreeter" );
				listClassNames( chooser[0].classList.getModel(), abstractListed );
				chooser[0].searchField.setText( "Gree" );
				listClassNames( chooser[0].classList.getModel(), listed );
				dialog[0].okPressed();
			} );

			// These assertions run on the test thread after the event-thread block has returned,
			// so the collected lists are complete when they are checked.
			assertEquals( java.util.List.of(), abstractListed );
			assertEquals( "acme.Greeter", listed.get( 0 ) );
			assertEquals( StandardDialog.OK_ID, dialog[0].getResult() );
			assertEquals( "acme.Greeter", dialog[0].getSelectedClassName() );
			EventQueue.invokeAndWait( () -> dialog[0].dispose() );
		} finally {
			// the dialog was not shown, so no removeNotify takes the chooser from the class path listeners
			EventQueue.invokeAndWait( () -> AppContext.removePropertyChangeListener( chooser[0] ) );
			AppContext.setPlatform( oldPlatform );
			prefs.removeNode();
		}
	}

	@Test
	void headingsNameTheProjectTypeWithoutAProject() throws Exception {
		FocusWidthUnitConverter.ensureLoaded();
		Preferences prefs = Preferences.userRoot().node( "com/garvodor/test/beanchooser" + System.nanoTime() );
		FormEnvironment oldPlatform = AppContext.getPlatform();
		// the standalone designer without an open project: its default context
		FormProject noProject = new ProjectContext2( null );
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> {
				switch( method.getName() ) {
					case "getPreferences": return prefs;
					case "getContext": return noProject;
					case "getSettingsRoot": return new LocalFileEntry( dir.toFile() );
					default: return defaultValue( method.getReturnType() );
				}
			} ) );
		BeanClassChooser[] chooser = new BeanClassChooser[1];
		try {
			String[] heading = new String[1];
			// The dialog is never shown; only its content panel is built so the chooser inside it
			// can be reached.
			EventQueue.invokeAndWait( () -> chooser[0] = findChooser( new BeanSelectionPanel( null ).createContentPanel() ) );
			// the list is filled in the next event
			EventQueue.invokeAndWait( () -> {
				// The annotation of row 0 is the heading. removeNotify is called by hand because
				// the panel is never attached to a shown window, which would otherwise call it.
				heading[0] = chooser[0].renderer.getItemAnnotation( chooser[0].classList, null, 0 ).toString();
				chooser[0].removeNotify();
			} );
			assertEquals( "Other classes in Project (0)", heading[0] );
		} finally {
			AppContext.setPlatform( oldPlatform );
			prefs.removeNode();
		}
	}

	/**
	 * This supplies the result for unanswered proxy calls: false for boolean, an empty array of
	 * the matching component type for arrays, and null otherwise.
	 */
	private static Object defaultValue( Class<?> type ) {
		return (type == boolean.class) ? Boolean.FALSE
			: type.isArray() ? java.lang.reflect.Array.newInstance( type.getComponentType(), 0 ) : null;
	}

	/**
	 * Appends the class names of the model's current entries in list order; each element is cast
	 * to ClassInfo2.
	 */
	private static void listClassNames( ListModel<?> model, ArrayList<String> classNames ) {
		for( int i = 0; i < model.getSize(); i++ )
			classNames.add( ((ClassInfo2) model.getElementAt( i )).className );
	}

	/**
	 * Depth-first search of the component tree; it returns the first BeanClassChooser it finds, or
	 * null if there is none.
	 */
	private static BeanClassChooser findChooser( Component c ) {
		if( c instanceof BeanClassChooser )
			return (BeanClassChooser) c;
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() ) {
				BeanClassChooser chooser = findChooser( child );
				if( chooser != null )
					return chooser;
			}
		}
		return null;
	}

	/**
	 * Writes the source under src/ in the temp directory and compiles it into the shared classes
	 * directory with the JDK's system compiler. run returns 0 on success, so a compile error fails
	 * the test here.
	 */
	private File compile( String name, String source ) throws Exception {
		Path src = dir.resolve( "src/" + name );
		Files.createDirectories( src.getParent() );
		Files.writeString( src, source );
		File out = dir.resolve( "classes" ).toFile();
		out.mkdirs();
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		assertEquals( 0, compiler.run( null, null, null, "-d", out.getPath(), src.toString() ) );
		return out;
	}
}
