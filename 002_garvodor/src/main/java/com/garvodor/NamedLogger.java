package com.garvodor;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Implementation of {@link Logging} that logs with the
 *  name the constructor parameter {@code loggerName}
 *  to a {@link Logger} instance.
 */
class NamedLogger
	extends Logging
{
	NamedLogger( String loggerName ) {
		this.loggerName = loggerName;
	}

	/** Returns the name of this {@code Log}
	 *  (in this case the {@code loggerName}).
	 */
	@Override
	public String getName() {
		return loggerName;
	}

	/** Delegation method. */
	@Override
	public void info3( String msg, Throwable t ) {
		getLogger().log( Level.INFO, msg, t );
	}

	/** Delegation method. */
	@Override
	public void warn2( String msg, Throwable t ) {
		getLogger().log( Level.WARNING, msg, t );
	}

	/** Delegation method. */
	@Override
	public void error2( String msg, Throwable t ) {
		getLogger().log( Level.SEVERE, msg, t );
	}

	/** Delegation method. */
	@Override
	public void debug( String msg, Throwable t ) {
		// debug maps to FINE and trace to FINER, and the isDebugEnabled and isTraceEnabled checks
		// below use the same levels.
		getLogger().log( Level.FINE, msg, t );
	}

	/** Delegation method. */
	@Override
	public void trace( String msg, Throwable t ) {
		getLogger().log( Level.FINER, msg, t );
	}

	/** Delegation method. */
	@Override
	public boolean isWarnEnabled() {
		return getLogger().isLoggable( Level.WARNING );
	}

	/** Delegation method. */
	@Override
	public boolean isErrorEnabled() {
		return getLogger().isLoggable( Level.SEVERE );
	}

	/** Delegation method. */
	public boolean isDebugEnabled() {
		return getLogger().isLoggable( Level.FINE );
	}

	/** Delegation method. */
	public boolean isTraceEnabled() {
		return getLogger().isLoggable( Level.FINER );
	}

	/**
	 * The Logger is looked up on first use. Synchronization ensures concurrent first calls store a
	 * single cached instance.
	 */
	private synchronized Logger getLogger() {
		if( logger == null )
			logger = Logger.getLogger( loggerName );
		return logger;
	}

	private final String loggerName;
	private Logger logger;
}
