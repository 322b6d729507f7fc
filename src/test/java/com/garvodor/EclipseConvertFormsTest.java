/*
 * Writes a NetBeans .form and a matching .java into a JUnit temp folder and plays the host with
 * proxies: a designer project, a wrapped designer platform, an empty content-type service and
 * extension registry, and a workspace folder and files backed by that temp folder. It then runs
 * the form conversion operation through a progress dialog with the source update requested. It
 * checks three things: the code-generation refusal reaches System.err, exactly one .jfd is saved
 * and loads back with the button's text, and the .java keeps its exact bytes. The finally block
 * undoes every global change the test makes: the shell, the ErrorDialog mode, the workspace, the
 * content tracker field, the registry provider, the platform and the preferences node.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.util.tracker.ServiceTracker;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;

/**
 * The Eclipse plug-in's Convert Forms (the operation its action runs on the forms the user
 * chose, with "update the Java code" on): a NetBeans form becomes a .jfd beside it, and the Java
 * code is not touched, because the licence state refuses code generation (the operation asks
 * the licence gate and the code generator, and reports the failure per form). The host's parts
 * (a workspace folder over a local folder, the designer's platform and project) are played here.
 */
class EclipseConvertFormsTest
{
	/**
	 * Written before the run and compared after it; any edit to Hello.java would break the
	 * equality at the end.
	 */
	private static final String JAVA_CODE = "public class Hello extends javax.swing.JPanel {\n}\n";

	@TempDir
	Path dir;

	@Test
	void netBeansFormConvertedJavaCodeRefused() throws Exception {
		// The form holds a single JButton named helloButton with the text "Hello", which the
		// converted .jfd must keep.
		Files.write( dir.resolve( "Hello.form" ), ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
			+ "<Form version=\"1.3\" type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\">\n<SubComponents>\n"
			+ "<Component class=\"javax.swing.JButton\" name=\"helloButton\">\n<Properties>\n"
			+ "<Property name=\"text\" type=\"java.lang.String\" value=\"Hello\"/>\n</Properties>\n</Component>\n"
			+ "</SubComponents>\n</Form>\n").getBytes( StandardCharsets.UTF_8 ) );
		Files.write( dir.resolve( "Hello.java" ), JAVA_CODE.getBytes( StandardCharsets.UTF_8 ) );

		Preferences prefs = Preferences.userRoot().node( "/jformdesigner-test/convert" );
		// Unhandled methods return empty arrays for array types, false for boolean and null
		// otherwise. equals and hashCode use identity, so the proxy can serve as a map key.
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? prefs
				: method.getName().equals( "equals" ) ? proxy == args[0]
				: method.getName().equals( "hashCode" ) ? System.identityHashCode( proxy )
				: method.getReturnType().isArray() ? Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null );
		// installPlatform returns the previous platform, which the finally block restores; the
		// platform it installs is then wrapped below.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		FormEnvironment platform = AppContext.getPlatform();
		// Only getContext and array-returning methods are answered here; every other call goes to
		// the installed platform through reflection.
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getContext" ) ? project
				: method.getReturnType().isArray() ? Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: method.invoke( platform, args ) ) );
		startPlatform();
		boolean oldAutomated = ErrorDialog.AUTOMATED_MODE;
		// Keeps ErrorDialog from opening a blocking window; its message is printed instead, which
		// the redirected System.err captures.
		ErrorDialog.AUTOMATED_MODE = true;
		Shell shell = new Shell( Display.getDefault() );
		try {
			// Code generation is on for the project, so the refusal checked below does not come
			// from the project option.
			assertTrue( CodeGenOptions.isGenerateCode( project ) );

			IFolder folder = folder();
			FormConversionOperation operation = new FormConversionOperation( new PreferenceUtil(),
				new FileEntry[] { new EclipseResourceFile( folder.getFile( "Hello.form" ) ) } );
			// With the source update requested, the operation also asks for the Java code to be
			// generated; that request is the one refused.
			operation.updateSource = true;
			// as the action runs it; the error dialog of a form (not shown in automated mode) prints its message
			ByteArrayOutputStream errors = new ByteArrayOutputStream();
			PrintStream oldErr = System.err;
			// Autoflush makes sure each printed line is in the buffer before it is read.
			System.setErr( new PrintStream( errors, true ) );
			try {
				operation.progressDialog = new ProgressMonitorDialog( shell );
				// The operation runs forked and cancelable; the dialog's run returns only after it
				// ends, so the checks below see its final state.
				operation.progressDialog.run( true, true, operation );
			} finally {
				// Restored in finally so a failing run does not leave System.err pointing at the
				// buffer.
				System.setErr( oldErr );
			}
			assertTrue( errors.toString().contains( "Code generation is not enabled." ), errors.toString() );

			// Exactly one file is saved: the new Hello.jfd, written through the file proxy's
			// create or setContents.
			assertEquals( 1, operation.savedFiles.size() );
			FormModel model;
			try( InputStream in = new FileInputStream( dir.resolve( "Hello.jfd" ).toFile() ) ) {
				model = FormLoader.load( in, getClass().getClassLoader() );
			}
			assertEquals( "Hello", model.getFormComponent( "helloButton" ).getPropertyString( "text" ) );
			assertEquals( JAVA_CODE, Files.readString( dir.resolve( "Hello.java" ) ) );
		} finally {
			shell.dispose();
			ErrorDialog.AUTOMATED_MODE = oldAutomated;
			EclipseTestHost.stopWorkspace();
			// Clears the field that startPlatform set, so InternalPlatform no longer holds the
			// test tracker.
			EclipseTestHost.set( InternalPlatform.getDefault(), InternalPlatform.class, "contentTracker", null );
			// Drops the default registry provider set in startPlatform.
			RegistryProviderFactory.releaseDefault();
			AppContext.setPlatform( oldPlatform );
			prefs.removeNode();
		}
	}

	//---- the host ----

	/**
	 * The workspace (EclipseTestHost); the platform's content types and extensions: none (no editor
	 * has a file open).
	 */
	private static void startPlatform() throws Exception {
		// The workspace has to be started before the content tracker and the registry are put in
		// place.
		EclipseTestHost.startWorkspace();
		// the content types that the file buffers ask for (none is known)
		ContentTracker tracker = (ContentTracker) EclipseTestHost.allocate( ContentTracker.class );
		tracker.manager = (IContentTypeManager) Proxy.newProxyInstance( IContentTypeManager.class.getClassLoader(),
			new Class<?>[] { IContentTypeManager.class }, (p, method, args) -> null );
		EclipseTestHost.set( InternalPlatform.getDefault(), InternalPlatform.class, "contentTracker", tracker );
		// an extension registry without extensions (the file buffers read theirs from it)
		IExtensionRegistry registry = nothing( IExtensionRegistry.class );
		// The provider always returns the same empty registry.
		RegistryFactory.setDefaultRegistryProvider( () -> registry );
	}

	/**
	 * getService returns the injected manager directly, so the tracker never needs to be opened.
	 */
	private static class ContentTracker
		extends ServiceTracker<IContentTypeManager, IContentTypeManager>
	{
		IContentTypeManager manager;

		private ContentTracker() {
			// Casting null to String selects the (BundleContext, String, customizer) constructor
			// among the overloads that take null arguments.
			super( null, (String) null, null );
		}

		@Override
		public IContentTypeManager getService() {
			return manager;
		}
	}


	/** The workspace folder /p/src over the local folder. */
	private IFolder folder() {
		IProject project = (IProject) Proxy.newProxyInstance( IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
			(p, method, args) -> method.getName().equals( "equals" ) ? p == args[0]
				: method.getName().equals( "hashCode" ) ? System.identityHashCode( p )
				: method.getName().equals( "isOpen" ) ? Boolean.TRUE : null );
		// A one-element array lets the handler refer to the proxy it belongs to, which is only
		// assigned after newProxyInstance returns.
		IFolder[] folder = { null };
		folder[0] = (IFolder) Proxy.newProxyInstance( IFolder.class.getClassLoader(), new Class<?>[] { IFolder.class },
			(p, method, args) -> {
				switch( method.getName() ) {
					case "getFullPath":	return IPath.fromOSString( "/p/src" );
					case "getLocation":	return IPath.fromFile( dir.toFile() );
					case "getProject":	return project;
					case "exists":		return true;
					// getFile accepts either an IPath or a String and uses only the last segment;
					// for example, a path ending in "Hello.jfd" maps to dir/Hello.jfd.
					case "getFile":		return file( folder[0], project, (args[0] instanceof IPath) ? ((IPath) args[0]).lastSegment() : (String) args[0] );
					// Members that do not exist on disk yield null, as a real lookup would.
					case "findMember":	return Files.exists( dir.resolve( (String) args[0] ) ) ? file( folder[0], project, (String) args[0] ) : null;
					case "equals":		return p == args[0];
					case "hashCode":	return System.identityHashCode( p );
					default:			return defaultValue( method.getReturnType() );
				}
			} );
		return folder[0];
	}

	private IFile file( IFolder parent, IProject project, String name ) {
		File f = dir.resolve( name ).toFile();
		// For example, name "Hello.jfd" gives the workspace path /p/src/Hello.jfd and the
		// extension "jfd".
		IPath path = IPath.fromOSString( "/p/src/" + name );
		return (IFile) Proxy.newProxyInstance( IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(p, method, args) -> {
				switch( method.getName() ) {
					case "getFullPath":			return path;
					case "getLocation":			return IPath.fromFile( f );
					case "getName":				return name;
					case "getFileExtension":	return path.getFileExtension();
					case "getParent":			return parent;
					case "getProject":			return project;
					case "getType":				return IResource.FILE;
					case "exists":				return f.exists();
					case "isSynchronized":		return true;
					case "getCharset":			return "UTF-8";
					// Each call opens a new stream on the file's current contents.
					case "getContents":			return new FileInputStream( f );
					case "getLocalTimeStamp":	return f.lastModified();
					case "create":
					// Both create and setContents copy the given stream over the file on disk;
					// this is how Hello.jfd gets written.
					case "setContents":			Files.copy( (InputStream) args[0], f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING ); return null;
					case "hashCode":			return path.hashCode();
					// Equality goes by workspace path, so two proxies made for the same name, such
					// as the results of getFile and findMember, compare equal.
					case "equals":				return args[0] instanceof IFile && path.equals( ((IFile) args[0]).getFullPath() );
					case "toString":			return path.toString();
					default:					return defaultValue( method.getReturnType() );
				}
			} );
	}

	/** A host object that has nothing: the objects it is asked for have nothing either. */
	@SuppressWarnings( "unchecked" )
	private static <T> T nothing( Class<T> type ) {
		// Interface return types get another such proxy, created recursively, so chained calls
		// never return null.
		return (T) Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type },
			(p, method, args) -> method.getReturnType().isArray() ? Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: method.getReturnType().isInterface() ? nothing( method.getReturnType() )
				: defaultValue( method.getReturnType() ) );
	}

	/**
	 * A proxy handler that returns null for a primitive return type makes the call throw
	 * NullPointerException. So boolean, int and long get false, 0 and 0L here.
	 */
	private static Object defaultValue( Class<?> type ) {
		if( type == boolean.class )
			return Boolean.FALSE;
		if( type == int.class )
			return Integer.valueOf( 0 );
		return (type == long.class) ? Long.valueOf( 0 ) : null;
	}


}
