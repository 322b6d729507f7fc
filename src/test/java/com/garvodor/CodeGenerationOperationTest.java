/*
 * Runs CodeGenerationOperation for Form1.java while code generation is not enabled. It expects the
 * callback to receive a CodeGenerationException caused by a StatusException, and no write to the
 * Java file. startHost installs just enough of the Eclipse runtime for the operation: a
 * ResourcesPlugin whose init customizer holds a workspace, and a preferences tracker whose service
 * answers each getString with its default argument. Both are built with allocate and set, without
 * constructors. Files are IFile proxies that record setContents and create calls in writes, and
 * stopHost clears the two static hooks in a finally block.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.osgi.util.tracker.ServiceTracker;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The Eclipse editor's save job writes a form's Java code through the program's code generator,
 * which the licence state has not enabled: the job reports the refusal to its callback and leaves
 * the Java file as it was. The host's parts (the workspace, the preferences service, the file)
 * are played here.
 */
class CodeGenerationOperationTest
{
	/**
	 * The text of the existing Java file, handed out by each getContents call.
	 */
	private static final String OLD_CODE = "public class Form1 {\n\t// the user's code\n}\n";

	/**
	 * Names of the writing calls made on proxy files; the test expects none.
	 */
	private final ArrayList<String> writes = new ArrayList<>();

	@Test
	void saveReportsLicenceRefusalAndKeepsJavaFile() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", BorderLayout.class );
		FormRoot root = new FormRoot();
		root.add( panel, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );
		model.set_ClassLoader( getClass().getClassLoader() );

		// the designer of Form1.jfd, as the editor sets it up
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );
		// The form file proxy reports that it does not exist, unlike the Java file handed to the
		// operation.
		designer.setFormFile( new EclipseResourceFile( file( "/p/src/Form1.jfd", false ) ) );

		// One-element arrays let the callback lambda record into locals of the test.
		Throwable[] finished = { null };
		boolean[] called = { false };
		startHost();
		try {
			// the workbench is not closing: the job generates on the display thread
			Display display = Display.getDefault();
			new CodeGenerationOperation( file( "/p/src/Form1.java", true ), designer, false,
				ex -> { called[0] = true; finished[0] = ex; }, new NullProgressMonitor() ).start();
			// The operation does its generating on the display thread, so the test pumps SWT
			// events until the callback has run or ten seconds pass; if time runs out, called[0]
			// stays false and the first assertion fails.
			for( long end = System.currentTimeMillis() + 10000; !called[0] && System.currentTimeMillis() < end; ) {
				if( !display.readAndDispatch() )
					Thread.sleep( 10 );
			}
		} finally {
			stopHost();
		}

		assertTrue( called[0] );
		assertTrue( finished[0] instanceof CodeGenerationException );
		assertTrue( finished[0].getCause() instanceof StatusException );
		assertTrue( finished[0].getMessage().contains( "Code generation is not enabled." ), finished[0].getMessage() );
		assertEquals( 0, writes.size() );
	}

	//---- the host ----

	/**
	 * The running workspace (asked for by the workspace operation's constructor) and the
	 * preferences service (asked for the line separator; it answers the default).
	 */
	private static void startHost() throws Exception {
		// allocateInstance creates objects without running any constructor, so none of the plug-in
		// start-up runs; the private fields are then filled in by reflection.
		Object customizer = allocate( Class.forName( "org.eclipse.core.resources.ResourcesPlugin$WorkspaceInitCustomizer" ) );
		set( customizer, "workspace", allocate( Workspace.class ) );
		// The plug-in object goes into ResourcesPlugin's static plugin field, from which the
		// workspace is looked up.
		Object plugin = allocate( ResourcesPlugin.class );
		set( plugin, "workspaceInitCustomizer", customizer );
		set( null, ResourcesPlugin.class, "plugin", plugin );

		IPreferencesService preferences = (IPreferencesService) Proxy.newProxyInstance(
			IPreferencesService.class.getClassLoader(), new Class<?>[] { IPreferencesService.class },
			(p, method, args) -> method.getName().equals( "getString" ) ? args[2] : null );
		// allocate skips the ServiceTracker constructor; the overridden getService hands out the
		// preferences proxy.
		ServiceTracker<?, ?> tracker = (ServiceTracker<?, ?>) allocate( PreferencesTracker.class );
		((PreferencesTracker) tracker).service = preferences;
		set( InternalPlatform.getDefault(), "preferencesTracker", tracker );
	}

	/**
	 * Nulls the static plugin field and the platform's tracker, so the faked host does not reach
	 * later tests.
	 */
	private static void stopHost() throws Exception {
		set( null, ResourcesPlugin.class, "plugin", null );
		set( InternalPlatform.getDefault(), "preferencesTracker", null );
	}

	private static class PreferencesTracker
		extends ServiceTracker<IPreferencesService, IPreferencesService>
	{
		IPreferencesService service;

		private PreferencesTracker() {
			// Instances in this class come only from allocate, so this constructor never runs; it
			// exists only to satisfy the superclass.
			super( null, (String) null, null );
		}

		@Override
		public IPreferencesService getService() {
			return service;
		}
	}

	private static Object allocate( Class<?> cls ) throws Exception {
		Field unsafeField = sun.misc.Unsafe.class.getDeclaredField( "theUnsafe" );
		unsafeField.setAccessible( true );
		return ((sun.misc.Unsafe) unsafeField.get( null )).allocateInstance( cls );
	}

	/**
	 * Looks the field up on target's runtime class, so it reaches only fields declared directly in
	 * that class, not in its superclasses.
	 */
	private static void set( Object target, String name, Object value ) throws Exception {
		set( target, target.getClass(), name, value );
	}

	/**
	 * With a null target, the field is a static field of cls.
	 */
	private static void set( Object target, Class<?> cls, String name, Object value ) throws Exception {
		Field field = cls.getDeclaredField( name );
		field.setAccessible( true );
		field.set( target, value );
	}

	/**
	 * The proxy answers by method name: any other boolean method returns false so unboxing does
	 * not fail, and other methods return null. equals is identity and hashCode follows the path.
	 */
	private IFile file( String pathName, boolean exists ) {
		IPath path = new Path( pathName );
		return (IFile) Proxy.newProxyInstance( IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(p, method, args) -> {
				switch( method.getName() ) {
					case "getFullPath":	return path;
					case "getName":		return path.lastSegment();
					case "getFileExtension":	return path.getFileExtension();
					case "exists":		return exists;
					case "isReadOnly":	return false;
					case "getCharset":	return "UTF-8";
					// Each call gets a new stream, so every read starts at the beginning of the
					// old code.
					case "getContents":	return new ByteArrayInputStream( OLD_CODE.getBytes( StandardCharsets.UTF_8 ) );
					case "setContents":
					// Both writing methods only record their name.
					case "create":		writes.add( method.getName() ); return null;
					case "hashCode":	return path.hashCode();
					case "equals":		return p == args[0];
					case "toString":	return pathName;
					default:			return (method.getReturnType() == boolean.class) ? false : null;
				}
			} );
	}
}
