/*
 * Drives GotoJfdOrJavaAction as a window action delegate against proxied window, page, editors and
 * files, whose exists answers come from the existing set. The page proxy reads the activeEditor
 * field on each call, so assigning a new editor and calling selectionChanged stands for switching
 * editors. Before init, a minimal workspace is placed in ResourcesPlugin's static plugin field so
 * the action has a workspace whose changes it can follow; the finally clears that field again.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.function.Function;

import org.eclipse.core.internal.events.NotificationManager;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.jupiter.api.Test;

import com.garvodor.eclipse.GotoJfdOrJavaAction;

/**
 * The "Go to form / Go to Java code" action of the plug-in's tool bar finds the counterpart of the
 * active editor's file: the .jfd of a Java file, the .java of a form editor's form. It is enabled
 * only while the counterpart exists and follows changes of the workspace. The workbench window,
 * the editors and the files are played here.
 */
class GotoJfdOrJavaActionTest
{
	/**
	 * Paths that exist; adding one later stands for creating that file in the workspace.
	 */
	private final HashSet<IPath> existing = new HashSet<>();
	/**
	 * Read lazily by the page proxy, so a new assignment takes effect at the next
	 * selectionChanged.
	 */
	private IEditorPart activeEditor;

	@Test
	void actionFindsCounterpartOfActiveEditor() throws Exception {
		existing.add( new Path( "/p/src/Form1.java" ) );
		existing.add( new Path( "/p/src/Form1.jfd" ) );
		existing.add( new Path( "/p/src/Other.java" ) );

		IWorkbenchPage page = proxy( IWorkbenchPage.class, name -> name.equals( "getActiveEditor" ) ? activeEditor : null );
		IWorkbenchWindow window = proxy( IWorkbenchWindow.class, name -> name.equals( "getActivePage" ) ? page : null );
		// A plain action whose enabled state and text are set by the delegate and then checked.
		Action action = new Action() {};
		GotoJfdOrJavaAction delegate = new GotoJfdOrJavaAction();

		startWorkspace();
		try {
			// StartWorkspace has already run, so the workspace is in place when the delegate
			// starts.
			delegate.init( window );

			// the Java editor of a form: go to the form
			activeEditor = javaEditor( "/p/src/Form1.java" );
			delegate.selectionChanged( action, null );
			assertTrue( action.isEnabled() );
			assertEquals( "Go to JFormDesigner form 'Form1.jfd'", action.getText() );

			// the form editor: go to its Java code
			IFile form = file( "/p/src/Form1.jfd" );
			// The form editor proxy answers only getFormFile; the delegate has to derive the Java
			// path from that form file.
			activeEditor = proxy( FormEditorPart.class, name -> name.equals( "getFormFile" ) ? form : null );
			delegate.selectionChanged( action, null );
			assertTrue( action.isEnabled() );
			assertEquals( "Go to Java code 'Form1.java'", action.getText() );

			// a Java file without a form: nothing to go to, until the form is created
			activeEditor = javaEditor( "/p/src/Other.java" );
			delegate.selectionChanged( action, null );
			assertFalse( action.isEnabled() );
			assertEquals( "Go to JFormDesigner form", action.getText() );
			existing.add( new Path( "/p/src/Other.jfd" ) );
			// The event itself is null; only the exists answer for Other.jfd has changed, and the
			// delegate re-evaluates and enables the action.
			delegate.resourceChanged( null );
			assertTrue( action.isEnabled() );
			assertEquals( "Go to JFormDesigner form 'Other.jfd'", action.getText() );

			delegate.dispose();
		} finally {
			set( null, ResourcesPlugin.class, "plugin", null );
		}
	}

	private IEditorPart javaEditor( String path ) {
		IFile file = file( path );
		IFileEditorInput input = proxy( IFileEditorInput.class, name -> name.equals( "getFile" ) ? file : null );
		return proxy( IEditorPart.class, name -> name.equals( "getEditorInput" ) ? input : null );
	}

	/**
	 * The proxy also implements IWorkspaceRoot: its workspace hands back the file itself as root,
	 * and getFile builds a file for any path, so Form1.java can reach Form1.jfd. getName gives the
	 * last segment, such as Form1.jfd, which ends up in the action text.
	 */
	private IFile file( String pathName ) {
		IPath path = new Path( pathName );
		return (IFile) Proxy.newProxyInstance( IFile.class.getClassLoader(), new Class<?>[] { IFile.class, IWorkspaceRoot.class },
			(p, method, args) -> {
				switch( method.getName() ) {
					case "getFullPath":			return path;
					case "getName":				return path.lastSegment();
					case "getFileExtension":	return path.getFileExtension();
					case "exists":				return existing.contains( path );
					case "getWorkspace":		return proxy( IWorkspace.class, name -> name.equals( "getRoot" ) ? p : null );
					case "getFile":				return file( ((IPath) args[0]).toString() );
					case "hashCode":			return path.hashCode();
					case "equals":				return p == args[0];
					// Boolean methods that are not listed answer false and all others answer null,
					// so unboxing never meets a null.
					default:					return (method.getReturnType() == boolean.class) ? false : null;
				}
			} );
	}

	/** The running workspace: the action listens to its changes. */
	private static void startWorkspace() throws Exception {
		// Created without running a constructor, so only the notification manager set next is
		// filled in; all other fields keep their default values.
		Workspace workspace = (Workspace) allocate( Workspace.class );
		set( workspace, Workspace.class, "notificationManager", new NotificationManager( workspace ) );
		// The nested customizer class is loaded by its binary name and then linked to the
		// workspace, which the plugin reaches through it.
		Object customizer = allocate( Class.forName( "org.eclipse.core.resources.ResourcesPlugin$WorkspaceInitCustomizer" ) );
		set( customizer, customizer.getClass(), "workspace", workspace );
		Object plugin = allocate( ResourcesPlugin.class );
		set( plugin, ResourcesPlugin.class, "workspaceInitCustomizer", customizer );
		set( null, ResourcesPlugin.class, "plugin", plugin );
	}

	/**
	 * Unlisted methods take their answer by name; a null answer for a boolean method becomes
	 * false.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T> T proxy( Class<T> type, Function<String, Object> answer ) {
		return (T) Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			switch( method.getName() ) {
				case "hashCode":	return System.identityHashCode( p );
				case "equals":		return p == args[0];
				case "toString":	return type.getSimpleName();
			}
			Object value = answer.apply( method.getName() );
			return (value == null && method.getReturnType() == boolean.class) ? Boolean.FALSE : value;
		} );
	}

	/**
	 * Reads the static theUnsafe field and uses allocateInstance, which makes an object of the
	 * class without calling any constructor.
	 */
	private static Object allocate( Class<?> cls ) throws Exception {
		Field unsafeField = sun.misc.Unsafe.class.getDeclaredField( "theUnsafe" );
		unsafeField.setAccessible( true );
		return ((sun.misc.Unsafe) unsafeField.get( null )).allocateInstance( cls );
	}

	/**
	 * Sets the field declared in cls after setAccessible; a null target sets a static field.
	 */
	private static void set( Object target, Class<?> cls, String name, Object value ) throws Exception {
		Field field = cls.getDeclaredField( name );
		field.setAccessible( true );
		field.set( target, value );
	}
}
