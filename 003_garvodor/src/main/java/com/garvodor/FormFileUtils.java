/*
 * Static helpers shared by form projects and file entries. They walk project trees, post
 * property-change events and refreshes to the AWT event thread, map form files to their sources,
 * check writability and read file text. The project walks follow getSubProjects or getDependencies
 * depth-first and skip any project already collected. Reading source text prefers a cached editor
 * model and falls back to reading the file as UTF-8.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.Function;

public class FormFileUtils
{
	public static FormProject[] collectSubProjects( FormProject mainProject ) {
		return collectProjectTree( mainProject, false,
			main -> { return main.getSubProjects(); });
	}

	public static FormProject[] collectProjects( FormProject mainProject, boolean includeMainProject ) {
		return collectProjectTree( mainProject, includeMainProject,
			main -> { return main.getDependencies(); });
	}

	/**
	 * Builds a depth-first list with the start project first, so removing index 0 drops exactly
	 * the main project. With A depending on B and B on A, the result is [A, B], or [B] when
	 * includeMainProject is false.
	 */
	private static FormProject[] collectProjectTree( FormProject mainProject, boolean includeMainProject,
		Function<FormProject, FormProject[]> collectSubOrDependency )
	{
		ArrayList<FormProject> projects = new ArrayList<>();
		addProjectsRecursively( mainProject, projects, collectSubOrDependency );
		if( !includeMainProject )
			projects.remove( 0 );
		return projects.toArray( new FormProject[projects.size()] );
	}

	private static void addProjectsRecursively( FormProject mainProject, ArrayList<FormProject> projects,
		Function<FormProject, FormProject[]> collectSubOrDependency )
	{
		// A linear contains check on the list stops revisiting, so cycles and shared sub-projects
		// appear only once.
		if( projects.contains( mainProject ) )
			return; // prevent endless loop

		projects.add( mainProject );

		// The child array must not be null, because it is iterated directly.
		FormProject[] subProjects = collectSubOrDependency.apply( mainProject );
		for( FormProject subProject : subProjects )
			addProjectsRecursively( subProject, projects, collectSubOrDependency );
	}

	public static void refreshClasspathDependents( FormProject project ) {
		// The walk runs later on the event thread, and the fresh set is shared by the whole
		// recursive walk.
		EventQueue.invokeLater(() -> refreshDependentsRecursive( project,
			// protect against cycles
			new HashSet<>() ));
	}

	private static void refreshDependentsRecursive( FormProject project, HashSet<FormProject> seenProjects ) {
		if( seenProjects.contains( project ) )
			return; // prevent endless loop

		// The classpath change event is fired before the project is marked as seen.
		AppContext.firePropertyChange( project, FormProject.CLASSPATH_KEY, null, null );

		seenProjects.add( project );

		// refresh dependent sub projects
		for( FormProject openProject : AppContext.getInstance().getAllContexts() ) {
			// Each open context whose sub-project tree contains this project gets the same
			// refresh, and that repeats for its own dependents.
			if( !seenProjects.contains( openProject ) ) {
				for( FormProject subProject : collectSubProjects( openProject ) ) {
					if( subProject == project ) {
						refreshDependentsRecursive( openProject, seenProjects );
						// One match is enough to refresh an open project, so the scan of its
						// sub-projects stops there.
						break;
					}
				}
			}
		}
	}

	public static void setPropertyLater( Object context, String key, Object value, Object oldValue ) {
		EventQueue.invokeLater( () -> {
			// The old value is passed before the new one, which is the reverse of this method's
			// parameter order.
			AppContext.firePropertyChange( context, key, oldValue, value );
		} );
	}

	public static void runLater( DesignContext context ) {
		EventQueue.invokeLater( () -> {
			context.refresh();
		} );
	}

	public static boolean isAncestor( FileEntry ancestor, FileEntry file ) {
		// A file counts as its own ancestor. The walk climbs parents until getParent returns null.
		for( ; file != null; file = file.getParent() ) {
			if( ancestor.equals( file ) )
				return true;
		}
		return false;
	}

	public static FileEntry getJfdFile( FileEntry javaFile ) {
		String jfdName = getJfdName( javaFile );
		// The form file is looked up in the same folder as the source file, so the source file
		// must have a parent. For "Main.java" this looks for "Main.jfd".
		FileEntry jfdFile = javaFile.getParent().getChild( jfdName );
		return jfdFile;
	}

	public static String getJfdName( FileEntry javaFile ) {
		String mainName = javaFile.getBaseName();
		return mainName.concat( ".jfd" );
	}

	public static FileEntry getJavaFile( FileEntry jfdFile ) {
		String javaName = getJavaName( jfdFile );
		// This is the reverse mapping, from the form file to the source file with the same base
		// name next to it.
		FileEntry javaFile = jfdFile.getParent().getChild( javaName );
		return javaFile;
	}

	public static String getJavaName( FileEntry jfdFile ) {
		String mainName = jfdFile.getBaseName();
		return mainName.concat( ".java" );
	}

	/**
	 * @return false if any file is not writable
	 */
	public static boolean checkWritable( FileEntry[] files ) {
		// collect names of not writable files
		StringBuilder sb = null;
		// Paths of files that can't be written are joined with ",\n". For example, two read-only
		// files give "a,\nb".
		for( FileEntry file : files ) {
			if( !file.isWritable() ) {
				if( sb == null )
					sb = new StringBuilder( 100 );
				if( sb.length() > 0 )
					sb.append( ",\n" );
				sb.append( file.getPath() );
			}
		}
		// The builder is created only on the first file that can't be written, so null means every
		// file passed, including when the array is empty.
		if( sb == null )
			return true; // all files are writable

		// A single error dialog lists all failing paths, and then false is returned.
		Dialogs.showError( null, ErrorMessages.getString( 256 ),
			ErrorMessages.format( 257, sb ) );
		return false;
	}

	public static Reader createReader( final InputStream is, Object encoding )
		throws IOException
	{
		try {
			// The encoding may be a Charset, a charset name or anything else, including null,
			// which uses the platform default.
			if( encoding instanceof Charset )
				return new InputStreamReader( is, (Charset) encoding );
			else if( encoding instanceof String )
				return new InputStreamReader( is, (String) encoding );
			else
				return new InputStreamReader( is );
		} catch( IOException ex ) {
			// An unknown charset name throws here. The stream is closed before rethrowing, because
			// the caller never gets a reader that could close it.
			is.close();
			throw ex;
		}
	}

	public static Writer createWriter( final OutputStream os, Object encoding )
		throws IOException
	{
		try {
			if( encoding instanceof Charset )
				return new OutputStreamWriter( os, (Charset) encoding );
			else if( encoding instanceof String )
				return new OutputStreamWriter( os, (String) encoding );
			else
				return new OutputStreamWriter( os );
		} catch( IOException ex ) {
			// This mirrors createReader: the output stream is closed if the writer can't be
			// created.
			os.close();
			throw ex;
		}
	}

	public static String readSource( FileEntry file ) {
		// use cached content (if available)
		String text = null;
		// When an entry has a content model, its text wins over the disk contents. The model is
		// released right after reading.
		if( file.isCached() ) {
			EditableModel sourceModel = file.getContentSource();
			if( sourceModel != null ) {
				text = sourceModel.getText();
				sourceModel.release();
			}
		}

		// read source from file
		if( text == null ) {
			// Otherwise the file is read as UTF-8.
			// an I/O error is rethrown unchecked, as LocalFileEntry.openInputStream does
			try {
				// The file length is passed to the reader, and the text is decoded as UTF-8
				// regardless of getEncoding.
				text = StreamUtils.readStream( file.openInputStream(),
					file.getLength(), StandardCharsets.UTF_8 );
			} catch( IOException ex ) {
				// The catch checks the runtime type of the exception, so an undeclared
				// FileNotFoundException from opening the stream is wrapped too.
				throw new UncheckedIOException( ex );
			}
		}

		return text;
	}

	public static void reportError( String message, Throwable t ) {
		// The message and cause are logged as a status through the application context, without
		// showing a dialog.
		AppContext.getInstance().logMessage( new SimpleStatus( message, t ) );
	}
}
