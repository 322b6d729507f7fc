/*
 * Loads the available UI toolkits once, during class initialization, by instantiating the Swing
 * and then the JavaFX toolkit class reflectively. Each toolkit that loads is appended in that
 * order to a fixed array used for all lookups; each that fails leaves its field null and records
 * an explanation that getUnsupportedMessage returns by form type.
 */
package com.garvodor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class ToolkitRegistry
{
	private static final Toolkit2[] toolkits;
	private static Toolkit2 swingToolkit;
	private static Toolkit2 javaFXToolkit;

	static {
		// Toolkits are created here
		ArrayList<Toolkit2> ts = new ArrayList<>();

		// try to use Swing toolkit
		try {
			swingToolkit = (Toolkit2) Class.forName( "com.garvodor.Gd" ).newInstance();
			ts.add( swingToolkit );
		} catch( ClassNotFoundException ex ) {
			swingError = "Swing is not supported by this version of JFormDesigner.";
		} catch( Throwable ex ) {
			FormFileUtils.reportError( "Failed to initialize Swing runtime", ex );
			swingError = "Failed to initialize Swing runtime.";
		}


		// try to use JavaFX toolkit
		try {
			javaFXToolkit = (Toolkit2) Class.forName( "com.garvodor.javafx.FXUIToolkit" ).newInstance();
			ts.add( javaFXToolkit );
		} catch( ClassNotFoundException ex ) {
			javaFXError = "JavaFX is not supported by this version of JFormDesigner.";
		} catch( UnsupportedClassVersionError ex ) {
			javaFXError = "To use JavaFX, you must run JFormDesigner in a Java 8 or later VM. You are running " +
				System.getProperty( "java.version" ) + '.';
		} catch( Throwable t ) {
			Throwable ex = t;
			// Reports the cause when the failure is an InvocationTargetException, and keeps the
			// full stack trace in the stored message text.
			if( ex instanceof InvocationTargetException )
				ex = ex.getCause();
			FormFileUtils.reportError( "Failed to initialize JavaFX runtime", ex );
			StringWriter w = new StringWriter();
			w.append( "Failed to initialize JavaFX runtime.\n\n" );
			ex.printStackTrace( new PrintWriter( w ) );
			javaFXError = w.toString();
		}

		// assign toolkits
		toolkits = ts.toArray( new Toolkit2[ts.size()]  );
	}

	//---- class ToolkitRegistry ----------------------------------------------

	private ToolkitRegistry() {
	}

	public static Toolkit2[] getToolkits() {
		return toolkits;
	}

	public static Toolkit2 findToolkit( String name ) {
		for( Toolkit2 toolkit : toolkits ) {
			// Matches on getFormType, not getName; a null name throws NullPointerException.
			if( name.equals( toolkit.getFormType() ) )
				return toolkit;
		}
		return null; // not found
	}

	public static Toolkit2 getSwingToolkit() {
		return swingToolkit;
	}

	public static Toolkit2 getJavaFXToolkit() {
		return javaFXToolkit;
	}

	//---- unsupported ----------------------------------------------------------------------------

	private static String swingError;
	/**
	 * Both error fields sit below the static block and must stay without initializers: an explicit
	 * "= null" would run after the block and erase the messages it stored.
	 */
	private static String javaFXError;

	public static String getUnsupportedMessage( String toolkitName ) {
		// Returns null for any other name, and also for a toolkit that loaded, because its error
		// stays unset.
		if( toolkitName.equals( "form/swing" ) )
			return swingError;
		else if( toolkitName.equals( "form/javafx" ) )
			return javaFXError;
		else
			return null;
	}
}
