package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.MultiException;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashSet;

import javax.xml.parsers.FactoryConfigurationError;

import org.xml.sax.SAXParseException;

/**
 * Utility methods for loading a FormModel from a file.
 *
 */
public class FormFileLoader {
	/**
	 * loadStream closes the stream. A file that cannot be opened becomes an IOException carrying a
	 * user-facing message.
	 */
	public static FormModel loadFile( File file, ClassLoader loader )
		throws IOException
	{
		try {
			FileInputStream in = new FileInputStream( file );
			return loadStream( file.getAbsolutePath(), in, loader );
		} catch( FileNotFoundException ex ) {
			// failed to open file
			throw new IOException( MessageFormat.format(
				"Failed to open \"{0}\".\n\n" +
				"Possible reasons:\n" +
				"- the file does not exist\n" +
				"- insufficient access rights",
				file.getAbsolutePath()) );
		}
	}

	/**
	 * Every failure is logged and rethrown as an IOException with text for the user, and the
	 * stream is always closed. The global Beans design-time flag is set and left set.
	 */
	public static FormModel loadStream( String filename, InputStream in, ClassLoader loader )
		throws IOException
	{
		// tell FormLoader that we are at design-time
		if( !Beans.isDesignTime() )
			Beans.setDesignTime( true );

		FormModel form;
		try( in ) {
			form = FormLoader.load( in, loader );
		} catch( MultiException ex ) {
			// content type readable?
			checkContentType( filename, ex.getContentType() );

			// could not open file ==> examine exceptions
			StringBuilder buf = new StringBuilder( 100 );
			// An unsupported content type has already thrown above, so this list is built only for
			// supported or undeclared types.
			HashSet<String> notFoundClasses = new HashSet<>();
			boolean formCodeError = false;

			// With no detail exceptions, the MultiException message itself is shown.
			Exception[] exceptions = ex.getExceptions();
			if( exceptions.length == 0 ) {
				// general error
				logError( filename, ex );
				throw new IOException( MessageFormat.format(
					"Failed to open \"{0}\".\n\n" +
					"Reason: {1}",
					filename, ex.getMessage() ) );
			}

			// Each missing class is listed once even if reported repeatedly. All unrecognised
			// exceptions together add one pair of generic reasons at the end.
			for( Exception e : exceptions ) {
				logError( filename, e );

				if( e instanceof ClassNotFoundException ) {
					// class not found exception
					if( !notFoundClasses.contains( e.getMessage() ) ) {
						notFoundClasses.add( e.getMessage() );
						buf.append( "\n- class \"" );
						buf.append( e.getMessage() );
						buf.append( "\" not found" );
					}
				} else if( e instanceof SAXParseException ) {
					// XML parse error
					buf.append( "\n- XML parse error (" );
					buf.append( e.getMessage() );
					buf.append( ')' );
				} else if( e instanceof InvocationTargetException &&
							((InvocationTargetException)e).getCause() instanceof FactoryConfigurationError )
				{
					// XML parser factory exception
					buf.append( "\n- XML parser configuration error (" );
					buf.append( ((InvocationTargetException)e).getCause().getMessage() );
					buf.append( ')' );
				} else {
					// other exceptions
					formCodeError = true;
				}
			}
			if( formCodeError ) {
				// syntax error
				buf.append( "\n- the file contents have invalid syntax" );
				buf.append( "\n- the file is not a JFormDesigner file" );
			}

			// failed to open file
			throw new IOException( MessageFormat.format(
				"Failed to open \"{0}\".\n\n" +
				"Possible reasons:" +
				buf, filename) );
		} catch( ClassCastException ex ) {
			// not a form file
			logError( filename, ex );
			// A ClassCastException here means the content is not a form.
			throw new IOException( MessageFormat.format(
				"Failed to open \"{0}\".\n\n" +
				"Reason: the file is not a valid JFormDesigner file", filename ) );
		} catch( Exception ex ) {
			// failed to open file
			logError( filename, ex );
			throw new IOException( MessageFormat.format(
				"Failed to open \"{0}\".\n\n" +
				"Possible reasons:\n" +
				"- the file contents has invalid syntax\n" +
				"- the file is not a JFormDesigner file", filename ) );
		} catch( Error ex ) {
			// more severe error (e.g. OutOfMemory)
			logError( filename, ex );
			// show only simple message
			throw new IOException( ex.getMessage() );
		}

		// content type readable and supported?
		checkContentType( filename, form.getContentType() );

		// The content type check above runs outside the try, so its FormLoadException reaches the
		// caller unwrapped.
		return form;
	}

	/**
	 * Check content type and throw exception if unsupported.
	 */
	public static void checkContentType(String filename, String contentType) throws FormLoadException
	{
		// old form
		if( contentType == null )
			return;

		// check whether content type is supported
		Toolkit2[] toolkits = ToolkitRegistry.getToolkits();
		// A null content type has already returned as an old form. A match needs exact equality
		// with a registered toolkit form type.
		for( Toolkit2 toolkit : toolkits ) {
			if( contentType.equals( toolkit.getFormType() ) )
				return;
		}

		// unsupported form type
		String msg = ToolkitRegistry.getUnsupportedMessage( contentType );
		// A registry-specific message is preferred; otherwise a generic one is built.
		if( msg == null )
			msg = MessageFormat.format( "Content type \"{0}\" is not supported by this version of JFormDesigner.", contentType );
		throw new FormLoadException(
			MessageFormat.format( "Failed to open \"{0}\".\n\nReason: {1}", filename, msg ),
			contentType );
	}

	/**
	 * For debugging form loading errors.
	 */
	private static void logError( String filename, Throwable ex )
	{
		FormFileUtils.reportError( MessageFormat.format( "Failed to load \"{0}\".", filename ), ex );
	}
}
