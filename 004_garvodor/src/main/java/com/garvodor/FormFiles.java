/*
 * Loads form models from files or streams and turns each loading failure into an IOException whose
 * message lists likely reasons, logging each underlying error. The File overload opens a stream
 * and hands it to the stream overload, which closes it. The content type of the form is checked
 * against the registered designer providers. This happens after a successful load, and also first
 * when loading reports a MultiException.
 */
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

//---- class FormFiles ----------------------------------------------------

public class FormFiles
{
	public static FormModel loadForm( File file, ClassLoader classLoader )
		throws IOException
	{
		try {
			FileInputStream in = new FileInputStream( file );
			// The stream is closed by the try-with-resources in the stream overload, not here.
			return loadForm( file.getAbsolutePath(), in, classLoader );
		} catch( FileNotFoundException ex ) {
			throw new IOException( MessageFormat.format(
				"Failed to open \"{0}\".\n\n" +
				"Possible reasons:\n" +
				"- the file does not exist\n" +
				"- insufficient access rights",
				file.getAbsolutePath() ) );
		}
	}

	public static FormModel loadForm( String filePath, InputStream in, ClassLoader classLoader )
		throws IOException
	{
		// ensure that Beans.isDesignTime() returns true while loading the form
		if( !Beans.isDesignTime() )
			Beans.setDesignTime( true );

		FormModel formModel;
		try {
			// load form file
			try( InputStream _in = in ) {
				formModel = FormLoader.load( _in, classLoader );
			}
		} catch( MultiException ex ) {
			// check content type
			checkContentType( filePath, ex.getContentType() );

			StringBuilder buf = new StringBuilder( 100 );
			HashSet<String> classNamesFound = new HashSet<>();
			boolean appendPossibleReasons = false;
			Exception[] exceptions = ex.getExceptions();
			if( exceptions.length == 0 ) {
				logLoadError( filePath, ex );
				throw new IOException( MessageFormat.format( "Failed to open \"{0}\".\n\nReason: {1}", filePath, ex.getMessage() ) );
			}

			for( Exception e : exceptions ) {
				logLoadError( filePath, e );
				if( e instanceof ClassNotFoundException ) {
					// Class names are deduplicated by message. Two ClassNotFoundExceptions for a.B
					// plus one unrecognised error give one class line, plus the two generic lines
					// added through the flag.
					if( !classNamesFound.contains( e.getMessage() ) ) {
						classNamesFound.add( e.getMessage() );
						buf.append( "\n- class \"" ).append( e.getMessage() ).append( "\" not found" );
					}
				} else if( e instanceof SAXParseException ) {
					buf.append( "\n- XML parse error (" ).append( e.getMessage() ).append( ')' );
				} else if( e instanceof InvocationTargetException &&
						   ((InvocationTargetException) e).getCause() instanceof FactoryConfigurationError )
				{
					buf.append( "\n- XML parser configuration error (" ).append( ((InvocationTargetException) e).getCause().getMessage() ).append( ')' );
				} else
					appendPossibleReasons = true;
			}

			// However many unrecognised exceptions occurred, the two generic reasons are appended
			// only once.
			if( appendPossibleReasons ) {
				buf.append( "\n- the file contents have invalid syntax" );
				buf.append( "\n- the file is not a JFormDesigner file" );
			}

			throw new IOException( MessageFormat.format( "Failed to open \"{0}\".\n\n" +
				"Possible reasons:" + buf, filePath ) );
		} catch( ClassCastException ex ) {
			// ClassCastException has to be caught before the general Exception clause, as Java
			// requires, and it gets its own reason text.
			logLoadError( filePath, ex );
			throw new IOException( MessageFormat.format( "Failed to open \"{0}\".\n\nReason: the file is not a valid JFormDesigner file", filePath ) );
		} catch( Exception ex ) {
			logLoadError( filePath, ex );
			throw new IOException( MessageFormat.format( "Failed to open \"{0}\".\n\nPossible reasons:\n" +
			"- the file contents has invalid syntax\n" +
			"- the file is not a JFormDesigner file", filePath ) );
		} catch( Error ex ) {
			// Errors are converted as well, keeping only their message.
			logLoadError( filePath, ex );
			throw new IOException( ex.getMessage() );
		}

		// check content type
		checkContentType( filePath, formModel.getContentType() );

		return formModel;
	}

	public static void checkContentType( String filePath, String contentType )
		throws ContentTypeException
	{
		// A form without a content type is accepted without any check.
		if( contentType == null )
			return;

		DesignerProvider[] designerProviders = DesignerRegistry.getProviders();
		for( DesignerProvider designerProvider : designerProviders ) {
			if( contentType.equals( designerProvider.getContentType() ) )
				return;
		}

		// The registry may supply a message for this content type; when it returns null, a generic
		// message is built.
		String msg = DesignerRegistry.getUnsupportedContentTypeMessage( contentType );
		if( msg == null )
			msg = MessageFormat.format( "Content type \"{0}\" is not supported by this version of JFormDesigner.", contentType );

		// The exception carries the content type along with the formatted message.
		throw new ContentTypeException( MessageFormat.format( "Failed to open \"{0}\".\n\nReason: {1}",
			filePath, msg ), contentType );
	}

	private static void logLoadError( String filePath, Throwable ex ) {
		ErrorLogger.log( MessageFormat.format( "Failed to load \"{0}\".", filePath ), ex );
	}
}
