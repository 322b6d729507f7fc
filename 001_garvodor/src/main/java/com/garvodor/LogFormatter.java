package com.garvodor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats the console output of a {@link Logging} in the designer's log line format:
 * local date, time with milliseconds, two spaces, the level, the logger name in brackets
 * and the message; a stack trace starts on a new line.
 */
class LogFormatter
	extends Formatter
{
	private final Logging logging;

	LogFormatter( Logging logging ) {
		this.logging = logging;
	}

	@Override
	public String format( LogRecord record ) {
		ZonedDateTime time = ZonedDateTime.ofInstant( Instant.ofEpochMilli( record.getMillis() ), ZoneId.systemDefault() );

		String stackTrace = "";
		if( record.getThrown() != null ) {
			StringWriter sw = new StringWriter();
			try( PrintWriter pw = new PrintWriter( sw ) ) {
				pw.println();
				record.getThrown().printStackTrace( pw );
			}
			stackTrace = sw.toString();
		}

		return String.format( "%1$tF %1$tT,%1$tL  %3$s [%2$s]: %4$s%5$s%n",
			time, logging.getName(), record.getLevel().getName(), formatMessage( record ), stackTrace );
	}
}
