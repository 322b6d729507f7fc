package com.garvodor;

/**
 * Creates the {@link Logging} instances of {@link Logging#getLogger(String)},
 * set with {@link Logging#setFactory(LoggerFactory)}.
 */
public interface LoggerFactory
{
	Logging getLogger( String name );
}
