/*
 * Opens a form file and builds its FormModel through FormLoader, with the design-time flag set.
 * Every failure is turned into an IOException whose message names the file and lists the likely
 * reasons. The content type is checked against the registered toolkits in two places: when loading
 * fails with a MultiException, and after a successful load. Each failure is logged at debug level
 * before it is rethrown.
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

/**
 * Utility methods for loading form files.
 */
public
class FormFileLoader
{
	/**
	 * Load a form file.
	 *
	 * @param file The .jfd file to load
	 * @param classLoader The class loader used to load classes referenced in the form file
	 * @return The form file's model
	 * @throws IOException if the form file could not be opened
	 * @throws ContentTypeException if the form file has an unsupported content type
	 */
	public static FormModel load(File file, ClassLoader classLoader) throws IOException {
		FileInputStream in;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException ex) {
			// A missing or unreadable file becomes an IOException carrying the absolute path and
			// two possible causes.
			throw new IOException( MessageFormat.format(
					"Failed to open \"{0}\".\n" +
					"\n" +
					"Possible reasons:\n" +
					"- the file does not exist\n" +
					"- insufficient access rights",
					file.getAbsolutePath() ));
		}
		String filename = file.getAbsolutePath();

		// loadFromStream takes ownership of the opened stream and closes it.
		return loadFromStream(filename, in, classLoader);
	}

	/**
	 * Beans.setDesignTime changes a JVM-wide flag; this method turns it on and never resets it.
	 */
	public static FormModel loadFromStream(String filename, InputStream is, ClassLoader classLoader) throws IOException {
		// set designtime flag
		if (!Beans.isDesignTime())
			Beans.setDesignTime(true);

		// load model
		FormModel model;
		// Try-with-resources closes the stream on every path, including each of the failure
		// branches below.
		try (InputStream in = is) {
			model = FormLoader.load(in, classLoader);
		}
		catch (MultiException ex) {
			// An unsupported content type throws here, before any detailed reasons are gathered,
			// so it takes priority over them.
			checkContentType(filename, ex.getContentType());

			// Collects one reason line per problem, each starting with "\n- ", and appends them
			// after "Possible reasons:".
			StringBuilder buf = new StringBuilder(100);
			// ignore multiple occurrences of class names
			HashSet<String> reportedClasses = new HashSet<>();
			// check whether there were unexpected exceptions
			boolean hasUnexpectedException = false;

			Exception[] exs = ex.getExceptions();
			if(exs != null && exs.length != 0) {
				for (Exception e : exs) {
					// log error
					logLoadError(filename, e);

					if(e instanceof ClassNotFoundException) {
						// A class that is missing more than once, for example Foo reported three
						// times, yields only one line.
						if(!reportedClasses.contains(e.getMessage())) {
							reportedClasses.add(e.getMessage());

							buf.append( "\n- class \"" );
							buf.append( e.getMessage() );
							buf.append( "\" not found" );
						}
					} else if(e instanceof SAXParseException) {
						buf.append( "\n- XML parse error (" );
						buf.append(e.getMessage());
						buf.append(')');
					} else if(e instanceof InvocationTargetException &&
						((InvocationTargetException)e).getCause() instanceof FactoryConfigurationError)
					{
						buf.append( "\n- XML parser configuration error (" );
						buf.append( ((InvocationTargetException)e).getCause().getMessage() );
						buf.append( ')' );
					} else
						hasUnexpectedException = true;
				}
			} else {
				// log error
				logLoadError(filename, ex);

				// no detail exceptions available
				throw new IOException( MessageFormat.format(
						"Failed to open \"{0}\".\n" +
						"\n" +
						"Reason: {1}",
						filename, ex.getMessage() ));
			}

			// Any other exception kind adds the two generic reasons once, no matter how many such
			// exceptions occurred.
			if(hasUnexpectedException) {
				buf.append( "\n- the file contents have invalid syntax" );
				buf.append( "\n- the file is not a JFormDesigner file" );
			}

			throw new IOException( MessageFormat.format(
					"Failed to open \"{0}\".\n" +
					"\n" +
					"Possible reasons:" + buf, filename ));
		} catch(ClassCastException ex) {
			// log error
			logLoadError(filename, ex);

			// This catch comes before the general Exception catch, so a ClassCastException gets
			// its own "not a valid file" message.
			throw new IOException( MessageFormat.format(
					"Failed to open \"{0}\".\n" +
					"\n" +
					"Reason: the file is not a valid JFormDesigner file",
					filename ));
		} catch(Exception ex) {
			// log error
			logLoadError(filename, ex);

			// Every other exception ends here, including an IOException raised while reading or
			// closing the stream.
			throw new IOException( MessageFormat.format(
					"Failed to open \"{0}\".\n" +
					"\n" +
					"Possible reasons:\n" +
					"- the file contents has invalid syntax\n" +
					"- the file is not a JFormDesigner file",
					filename ));
		} catch(Error ex) {
			// log error
			logLoadError(filename, ex);

			// Errors keep only their own message text.
			throw new IOException(ex.getMessage());
		}

		// check content type
		checkContentType(filename, model.getContentType());

		return model;
	}

	/**
	 * A null content type passes. Otherwise the type must equal the content type of at least one
	 * registered toolkit.
	 */
	public static void checkContentType(String filename, String contentType)
		throws ContentTypeException
	{
		if(contentType == null)
			return;

		// check content type
		BeanRuntime[] toolkits = ToolkitRegistry.getToolkits();
		for (BeanRuntime toolkit : toolkits) {
			if (contentType.equals(toolkit.getContentType()))
				return;
		}

		// A registry-specific error message is preferred; the generic "not supported" text is used
		// only when the registry returns null.
		String toolkitError = ToolkitRegistry.getToolkitError(contentType);
		if(toolkitError == null) {
			toolkitError = MessageFormat.format(
					"Content type \"{0}\" is not supported by this version of JFormDesigner.",
					contentType );
		}

		throw new ContentTypeException(MessageFormat.format(
				"Failed to open \"{0}\".\n" +
				"\n" +
				"Reason: {1}",
				filename, toolkitError ), contentType);
	}

	/**
	 * Logs at debug level only; the user sees the IOException message instead.
	 */
	private static void logLoadError(String filename, Throwable ex) {
		Log.logger.debug(MessageFormat.format("Failed to load \"{0}\".", filename), ex);
	}


}
