/*
 * Finds the available UI runtimes once, in the static initializer, by loading each class
 * reflectively. A runtime that loads goes into the toolkits array and its own field. A runtime
 * that fails leaves its field null and stores a user-facing error text instead. Lookups then go by
 * content type through findToolkit, and getToolkitError reports why a runtime is missing.
 */
package com.garvodor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ToolkitRegistry
{
	private static final BeanRuntime[] toolkits;
	private static BeanRuntime swingToolkit;
	private static BeanRuntime javaFxToolkit;

	private static String swingError;
	private static String javaFxError;

	static {
		List<BeanRuntime> list = new ArrayList<>();
		try {
			// ClassNotFoundException means the runtime is absent. Any other Throwable, including a
			// failure in the constructor, is logged and recorded as an initialization error.
			swingToolkit = (BeanRuntime) Class.forName( "com.garvodor." + "yA" ).getDeclaredConstructor().newInstance();
			list.add( swingToolkit );
		} catch( ClassNotFoundException ex ) {
			swingError = "Swing is not supported by this version of JFormDesigner.";
		} catch( Throwable ex ) {
			Logger2.DEFAULT.info( "Failed to initialize Swing runtime", ex );
			swingError = "Failed to initialize Swing runtime.";
		}
		try {
			javaFxToolkit = (BeanRuntime) Class.forName( "com.garvodor." + "javafx.FXUIToolkit" ).getDeclaredConstructor().newInstance();
			list.add( javaFxToolkit );
		} catch( ClassNotFoundException ex ) {
			javaFxError = "JavaFX is not supported by this version of JFormDesigner.";
		} catch( UnsupportedClassVersionError ex ) {
			// UnsupportedClassVersionError means the class file needs a newer VM than the one
			// running; the message includes the current java.version.
			javaFxError = "To use JavaFX, you must run JFormDesigner in a Java 8 or later VM. You are running " + System.getProperty( "java.version" ) + ".";
		} catch( Throwable ex ) {
			// Unwraps the exception thrown inside the constructor, so the log and the trace show
			// the real cause.
			if( ex instanceof InvocationTargetException )
				ex = ex.getCause();

			Logger2.DEFAULT.info( "Failed to initialize JavaFX runtime", ex );

			// The error text holds the whole stack trace after a heading line.
			StringWriter sw = new StringWriter();
			sw.append( "Failed to initialize JavaFX runtime.\n\n" );
			ex.printStackTrace( new PrintWriter( sw ) );
			javaFxError = sw.toString();
		}
		// Swing comes first when present, then JavaFX; the array may be empty.
		toolkits = (BeanRuntime[]) list.toArray( new BeanRuntime[list.size()] );
	}

	private ToolkitRegistry() {
	}

	public static BeanRuntime[] getToolkits() {
		// Returns the shared array itself, so changes made by a caller are seen by all users.
		return toolkits;
	}

	public static BeanRuntime findToolkit( String contentType ) {
		for( BeanRuntime toolkit : toolkits ) {
			// contentType must not be null. The first match wins, and null means no match.
			if( contentType.equals( toolkit.getContentType() ) )
				return toolkit;
		}
		return null;
	}

	public static BeanRuntime getSwingToolkit() {
		return swingToolkit;
	}

	public static BeanRuntime getJavaFxToolkit() {
		return javaFxToolkit;
	}

	/** @return error message if toolkit could not be found or initialized */
	public static String getToolkitError( String contentType ) {
		// Only these two content types are known. The result is null for any other type and also
		// when that runtime loaded.
		if( contentType.equals( "form/swing" ) )
			return swingError;
		if( contentType.equals( "form/javafx" ) )
			return javaFxError;
		return null;
	}
}
