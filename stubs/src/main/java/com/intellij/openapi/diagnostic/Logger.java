/*
 * Errors are only logged at SEVERE here, while the IDE also shows logged errors to the user as
 * internal errors.
 */
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: writes to java.util.logging.
 */
public class Logger
{
	private final java.util.logging.Logger logger;

	private Logger( String category ) {
		logger = java.util.logging.Logger.getLogger( category );
	}

	public static Logger getInstance( String category ) {
		return new Logger( category );
	}

	public static Logger getInstance( Class<?> cl ) {
		return new Logger( cl.getName() );
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable( Level.FINE );
	}

	public boolean isTraceEnabled() {
		return logger.isLoggable( Level.FINER );
	}

	public void trace( String message ) {
		logger.log( Level.FINER, message );
	}

	public void trace( Throwable t ) {
		logger.log( Level.FINER, "", t );
	}

	public void debug( String message, Throwable t ) {
		logger.log( Level.FINE, message, t );
	}

	public void info( String message ) {
		logger.log( Level.INFO, message );
	}

	public void info( Throwable t ) {
		logger.log( Level.INFO, String.valueOf( t.getMessage() ), t );
	}

	public void info( String message, Throwable t ) {
		logger.log( Level.INFO, message, t );
	}

	public void warn( String message ) {
		logger.log( Level.WARNING, message );
	}

	public void warn( Throwable t ) {
		logger.log( Level.WARNING, String.valueOf( t.getMessage() ), t );
	}

	public void warn( String message, Throwable t ) {
		logger.log( Level.WARNING, message, t );
	}

	public void error( Throwable t ) {
		logger.log( Level.SEVERE, String.valueOf( t.getMessage() ), t );
	}

	public void error( String message, Throwable t ) {
		logger.log( Level.SEVERE, message, t );
	}

	public boolean assertTrue( boolean value ) {
		if( !value )
			error( new AssertionError( "assertion failed" ) );
		return value;
	}
}
