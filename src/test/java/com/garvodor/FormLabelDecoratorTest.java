/*
 * Runs FormLabelDecorator.decorate against Eclipse interfaces played by dynamic proxies and
 * reports whether it added an image overlay. A fake IFile answers path, name, extension and
 * workspace queries. It exists only if its path was put into existingFiles, which lets each test
 * decide which .jfd files are present. The workspace root hands back a fresh fake file for any
 * path, so the decorator can look up a file next to the one it decorates.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.eclipse.FormLabelDecorator;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.junit.jupiter.api.Test;

/**
 * The plug-in marks the Java file of a form (the .java beside a .jfd) in the package explorer
 * with an overlay icon. The workspace and JDT are the host's; they are played here by proxies.
 */
class FormLabelDecoratorTest
{
	/**
	 * Paths whose fake files answer exists with true; every other path reads as missing.
	 */
	private final Set<IPath> existingFiles = new HashSet<>();

	@Test
	void javaFileOfFormGetsOverlay() {
		existingFiles.add( new Path( "/p/src/Form1.jfd" ) );
		IFile javaFile = file( "/p/src/Form1.java" );

		assertTrue( isDecorated( javaFile ) );
		// the compilation unit of the file, as the Java views show it
		assertTrue( isDecorated( proxy( ICompilationUnit.class, (name, args) ->
			name.equals( "getResource" ) ? javaFile : null ) ) );
	}

	@Test
	void otherFilesStayPlain() {
		existingFiles.add( new Path( "/p/src/Form1.jfd" ) );

		assertFalse( isDecorated( file( "/p/src/Plain.java" ) ) );
		// The .jfd file itself gets no overlay even though it exists.
		assertFalse( isDecorated( file( "/p/src/Form1.jfd" ) ) );
	}

	private boolean isDecorated( Object element ) {
		// A one-element array so the lambda can set the flag.
		boolean[] overlay = new boolean[1];
		IDecoration decoration = proxy( IDecoration.class, (name, args) -> {
			if( name.equals( "addOverlay" ) && args[0] instanceof ImageDescriptor )
				overlay[0] = true;
			return null;
		} );
		new FormLabelDecorator().decorate( element, decoration );
		return overlay[0];
	}

	//---- the host's objects ----

	private IFile file( String path ) {
		return file( new Path( path ) );
	}

	private IFile file( IPath path ) {
		IWorkspaceRoot root = proxy( IWorkspaceRoot.class, (name, args) ->
			name.equals( "getFile" ) ? file( (IPath) args[0] ) : null );
		IWorkspace workspace = proxy( IWorkspace.class, (name, args) ->
			name.equals( "getRoot" ) ? root : null );
		return proxy( IFile.class, (name, args) -> {
			switch( name ) {
				case "getFullPath":			return path;
				case "getName":				return path.lastSegment();
				case "getFileExtension":	return path.getFileExtension();
				case "getWorkspace":		return workspace;
				case "exists":				return existingFiles.contains( path );
				default:					return null;
			}
		} );
	}

	private interface Answer {
		Object answer( String methodName, Object[] args );
	}

	@SuppressWarnings( "unchecked" )
	private static <T> T proxy( Class<T> type, Answer answer ) {
		return (T) Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type },
			(p, method, args) -> {
				// equals, hashCode and toString are answered here by identity and type name, not
				// passed to the Answer.
				if( method.getName().equals( "equals" ) )
					return p == args[0];
				if( method.getName().equals( "hashCode" ) )
					return System.identityHashCode( p );
				if( method.getName().equals( "toString" ) )
					return type.getSimpleName();
				Object result = answer.answer( method.getName(), args );
				// A null answer for a method returning boolean becomes false, because returning
				// null for a primitive return type from a proxy handler throws.
				return (result == null && method.getReturnType() == boolean.class) ? false : result;
			} );
	}
}
