/*
 * Collects log records in a list and passes them in batches to an ErrorLog sink. publish adds a
 * record and schedules flush through a shared holder, and flush moves every buffered record to the
 * sink.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * A log handler that buffers received log records and publishes them asynchronously.
 */
class BufferedLogHandler
	extends Handler
{
	final ErrorLog sink;

	private final ArrayList<LogRecord> records = new ArrayList<>();
	private final ObjectHolder<Runnable> queue = new ObjectHolder<>();

	BufferedLogHandler( ErrorLog target ) {
		sink = target;
	}

	@Override
	public synchronized void publish( LogRecord record ) {
		records.add( record );

		if( VersionInfo.isBeta() && record.getThrown() != null )
			record.getThrown().printStackTrace();

		StringUtils2.invokeLaterOnce( queue, () -> flush() );
	}

	@Override
	public synchronized void flush() {
		// toArray builds a new array, so the sink's batch stays intact when the list is cleared
		// right after.
		sink.addRecords( records.toArray( new LogRecord[records.size()] ) );
		records.clear();
	}

	@Override
	public void close() {
		// nothing to do
	}

	@Override
	public synchronized void setLevel( Level newLevel ) {
		// Switching to OFF drops both the records not yet flushed and those the sink already
		// holds.
		if( newLevel == Level.OFF ) {
			records.clear();
			sink.clear();
		}

		super.setLevel( newLevel );
	}
}
