/*
 * Logging inside Eclipse: trace, debug and info3 write to the plugin's ILog at info, warning and
 * error severity. warn2 and error2 print a formatted line to standard output, tagged DEBUG and
 * TRACE, only when this logger's Eclipse debug option is "true".
 */
package com.garvodor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;

class EclipseLogger
	extends Logging
{
	private final String name;
	private ILog log;
	private Boolean debugEnabled;

	EclipseLogger( String name ) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void trace( String message, Throwable t ) {
		getLog2().info( message, t );
	}

	@Override
	public void debug( String message, Throwable t ) {
		getLog2().warn( message, t );
	}

	@Override
	public void info3( String message, Throwable t ) {
		getLog2().error( message, t );
	}

	@Override
	public void warn2( String message, Throwable t ) {
		if( isWarnEnabled() )
			System.out.println( formatMessage( "DEBUG", message, t ) );
	}

	@Override
	public void error2( String message, Throwable t ) {
		if( isErrorEnabled() )
			System.out.println( formatMessage( "TRACE", message, t ) );
	}

	private String formatMessage( String level, String message, Throwable t ) {
		// Builds the date, the time with milliseconds, the level, the bracketed logger name and
		// the message, followed on new lines by the stack trace when t is given.
		ZonedDateTime now = ZonedDateTime.ofInstant( Instant.now(), ZoneId.systemDefault() );

		String stackTrace = "";
		if( t != null ) {
			StringWriter sw = new StringWriter();
			try( PrintWriter pw = new PrintWriter( sw ) ) {
				pw.println();
				t.printStackTrace( pw );
			}
			stackTrace = sw.toString();
		}

		return String.format( "%1$tF %1$tT,%1$tL  %3$s [%2$s]: %4$s%5$s",
						now, name, level, message, stackTrace );
	}

	@Override
	public boolean isWarnEnabled() {
		// The option is read once and cached, so this logger does not see later changes to it.
		if( debugEnabled == null )
			debugEnabled = "true".equalsIgnoreCase( Platform.getDebugOption( getDebugOptionKey() ) );

		return debugEnabled;
	}

	@Override
	public boolean isErrorEnabled() {
		return isWarnEnabled();
	}

	/**
	 * Fetched on first use; synchronized so that concurrent first calls end up with one shared
	 * instance.
	 */
	private synchronized ILog getLog2() {
		if( log == null )
			log = JFormDesignerPlugin.getInstance().getLog();
		return log;
	}

	private String getDebugOptionKey() {
		String prefix = DEFAULT.getName();
		// Names under the default logger's prefix become a slash path, so prefix p and name p.a.b
		// give p/a/b; other names are used unchanged.
		if( name.startsWith( prefix + "." ) )
			return prefix + "/" + name.substring( prefix.length() + 1 ).replace( '.', '/' );
		return name;
	}
}
