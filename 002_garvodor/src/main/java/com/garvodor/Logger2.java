package com.garvodor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The designer's loggers: {@link #DEFAULT} for messages of the designer, {@link #ErrorLog} for
 * errors that are reported to the user (error log) and {@link #instance} for the IDE glue.
 */
public class Logger2
{
	public static final Logger2 DEFAULT = new Logger2( "com.garvodor" );
	public static final Logger2 ErrorLog = new Logger2( "com.garvodor.errorlog" );
	public static final Logger2 instance = new Logger2( "com.garvodor.ide" );

	private final Logger logger;

	private Logger2( String name ) {
		logger = Logger.getLogger( name );
	}

	public void debug( Throwable ex ) {
		logger.log( Level.FINE, ex.toString(), ex );
	}

	public void debug( String message, Throwable ex ) {
		logger.log( Level.FINE, message, ex );
	}

	public void info( String message, Throwable ex ) {
		logger.log( Level.INFO, message, ex );
	}

	public void warn( String message, Throwable ex ) {
		logger.log( Level.WARNING, message, ex );
	}

	public void error( String message, Throwable ex ) {
		logger.log( Level.SEVERE, message, ex );
	}

	/**
	 * Logs an unexpected exception.
	 */
	public void log( Throwable ex ) {
		logger.log( Level.SEVERE, ex.toString(), ex );
	}
}
