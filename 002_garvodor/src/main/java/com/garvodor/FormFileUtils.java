/*
 * Static helpers for the designer: collecting project graphs with cycle protection, pushing
 * classpath changes to every project that includes a changed one, running property-change and
 * refresh calls on the Swing event thread, pairing form and Java files by base name, checking for
 * unsaved files, and opening readers and writers with an optional charset. collectNodes and
 * visitNodes do a depth-first walk that the two public project queries share, and the classpath
 * update reuses getDescendants to find dependents. Methods that touch UI state defer to
 * EventQueue.invokeLater, so they return before the work runs.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.Function;

public class FormFileUtils
{
	//---- form object --------------------------------------------------------

	public static FormProject[] getDescendants( FormProject root ) {
		// Follows getSubProjects transitively and drops the root itself from the result.
		return( collectNodes( root, false, FormProject::getSubProjects ) );
	}

	public static FormProject[] getChildren( FormProject parent, boolean addSelf ) {
		// Follows getDependencies transitively; addSelf decides whether parent stays as the first
		// element.
		return( collectNodes( parent, addSelf, FormProject::getDependencies ) );
	}

	/**
	 * visitNodes always adds the root first, so removing index 0 drops exactly the root when
	 * addSelf is false.
	 */
	private static FormProject[] collectNodes( FormProject root, boolean addSelf,
			Function<FormProject,FormProject[]> getChildren )
	{
		ArrayList<FormProject> resultList = new ArrayList<>();
		visitNodes( root, resultList, getChildren );
		if( !addSelf )
			resultList.remove( 0 );
		return( resultList.toArray( new FormProject[resultList.size()] ) );
	}

	private static void visitNodes( FormProject node, ArrayList<FormProject> resultList,
			Function<FormProject,FormProject[]> getChildren )
	{
		// Skipping nodes already collected stops recursion on cycles and keeps each project once;
		// for A -> B -> A the result is [A, B]. The lookup is linear, so large graphs cost
		// quadratic time.
		if( resultList.contains( node ) )
			return;

		resultList.add( node );

		// getChildren must return an array, possibly empty; a null result would fail in the for
		// loop.
		FormProject[] children = getChildren.apply( node );
		for( FormProject child : children )
			visitNodes( child, resultList, getChildren );
	}

	public static void updateClasspath( FormProject element ) {
		// Each call starts its own done set, so separate requests never suppress each other.
		EventQueue.invokeLater( () -> updateClasspath( element, new HashSet<>() ) );
	}

	/**
	 * Fires a "classpath" change for element, then recurses into every known context whose
	 * sub-project closure contains element. Example: A includes B and B includes C; updating C
	 * fires C, then B and A, each once.
	 */
	private static void updateClasspath( FormProject element, HashSet<FormProject> done ) {
		if( done.contains( element ) )
			return;

		// update classpath
		AppContext.firePropertyChange( element, "classpath", null, null );
		// Marking element done before the recursion prevents it from being fired again when a
		// cycle leads back to it.
		done.add( element );

		// update parent classpath
		for( FormProject e : AppContext.getInstance().getAllContexts() ) {
			if( done.contains( e ) )
				continue;

			// check whether classpath depends on element
			boolean found = false;
			for( FormProject fe : getDescendants( e ) ) {
				if( fe == element ) {
					found = true;
					break;
				}
			}
			if( !found )
				continue;

			// recursively update classpath
			updateClasspath( e, done );
		}
	}

	/**
	 * Invokes AppContext.firePropertyChange() in EDT.
	 */
	public static void invokeChange( Object object, String name, Object oldValue, Object newValue ) {
		EventQueue.invokeLater( () -> {
			AppContext.firePropertyChange( object, name, oldValue, newValue );
		} );
	}

	/**
	 * Invokes DesignContext.refresh() in EDT.
	 */
	public static void refreshModel( DesignContext model ) {
		EventQueue.invokeLater( () -> {
			model.refresh();
		} );
	}

	//---- file ---------------------------------------------------------------

	public static boolean isAncestorFile( DesignerFile anc, DesignerFile file )
	{
		// The loop starts at file itself, so a file counts as its own ancestor.
		for( DesignerFile f = file; f != null; f = f.getParent() ) {
			if( anc.equals( f ) )
				return( true );
		}
		return( false );
	}

	public static DesignerFile getJfdFile( DesignerFile jfdOrJavaFile ) {
		String jfdName = getJfdFileName( jfdOrJavaFile );
		// Looks up the sibling named by the base name plus ".jfd"; the file must have a parent.
		return( jfdOrJavaFile.getParent().getChild( jfdName ) );
	}

	public static String getJfdFileName( DesignerFile jfdOrJavaFile ) {
		return( jfdOrJavaFile.getBaseName().concat( ".jfd" ) );
	}

	public static DesignerFile getJavaFile( DesignerFile jfdOrJavaFile ) {
		String javaName = getJavaFileName( jfdOrJavaFile );
		return( jfdOrJavaFile.getParent().getChild( javaName ) );
	}

	public static String getJavaFileName( DesignerFile jfdOrJavaFile ) {
		return( jfdOrJavaFile.getBaseName().concat( ".java" ) );
	}

	/**
	 * Collects the display paths of all unsaved files separated by ",\n", e.g. "a,\nb" for two; an
	 * empty array or all-saved input returns true without a dialog.
	 */
	public static boolean checkFilesSaved( DesignerFile[] files ) {
		StringBuilder message = null;
		for( DesignerFile file : files ) {
			if( !file.isSaved() ) {
				if( message == null )
					message = new StringBuilder( 100 );
				// The length check keeps a separator from appearing before the first path.
				if( message.length() > 0 )
					message.append( ",\n" );
				message.append( file.getDisplayPath() );
			}
		}

		if( message == null )
			return( true );

		Dialogs.showError( null,
			ResourceStrings.lookup( 256 ),
			ResourceStrings.format( 257, message ) );
		return( false );
	}

	public static Reader createReader( InputStream in, Object charsetObj )
		throws IOException
	{
		// Uses the charset when given as a Charset, looks it up by name when given as a String,
		// and otherwise uses the platform default.
		try {
			if( charsetObj instanceof Charset )
				return( new InputStreamReader( in, (Charset)charsetObj ) );
			else if( charsetObj instanceof String )
				return( new InputStreamReader( in, (String)charsetObj ) );
			else
				return( new InputStreamReader( in ) );
		} catch( IOException ex ) {
			// Only the by-name constructor throws an IOException (unknown encoding); closing the
			// stream here keeps it from leaking, since the caller never receives a reader.
			in.close();
			throw ex;
		}
	}

	public static Writer createWriter( OutputStream out, Object charsetObj )
		throws IOException
	{
		try {
			if( charsetObj instanceof Charset )
				return( new OutputStreamWriter( out, (Charset)charsetObj ) );
			else if( charsetObj instanceof String )
				return( new OutputStreamWriter( out, (String)charsetObj ) );
			else
				return( new OutputStreamWriter( out ) );
		} catch( IOException ex ) {
			// Same as createReader: the stream is closed before rethrowing, because ownership
			// never passed to a writer.
			out.close();
			throw ex;
		}
	}

	/**
	 * Prefers the text of an open file's TextBuffer and calls clear() on that buffer after
	 * reading; otherwise, or if the buffer returns null text, it reads the file stream with the
	 * file's charset, passing UTF_8 as a further argument.
	 */
	public static String readFileText( DesignerFile file ) {
		String text = null;
		if( file.isOpen() ) {
			TextBuffer fband = file.getTextBuffer();
			if( fband != null ) {
				text = fband.getText();
				fband.clear();
			}
		}
		if( text == null )
			text = StreamUtils.readStream( file.getInputStream(), file.getCharset(), StandardCharsets.UTF_8 );
		return( text );
	}
}
