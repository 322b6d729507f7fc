/*
 * Watches file entries, keyed in a map to the listener parameters registered for each, and polls
 * them on a Swing timer. add makes a ParentEntry for a folder or a LeafEntry for a file, and it
 * starts the timer when none exists. remove drops an entry once its last parameter is gone, and
 * removeEntry discards the timer when the map empties. flush hands each poll to a ChangeFlushTask,
 * whose results come back through the entry event methods.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.Timer;

/**
 * Watch for changes of file entries and their children and fire matching events.
 */
public abstract class ChangeScheduler
	extends AbstractEventHub
{
	private static final int FLUSH_DELAY_MS = 5000;

	/**
	 * ChangeFlushTask compares these tags by identity, so entries must add these exact objects.
	 */
	static final Object OP_ADD = 0;
	static final Object OP_UPDATE = 1;
	static final Object OP_REMOVE = 2;

	final LinkedHashMap<FileEntry,TrackedEntry> entries = new LinkedHashMap<>();
	Timer flushTimer;
	BackgroundWorker<ArrayList<Object>> flushTask;
	/** While suspended (e.g. while the designer writes a file), changes are not looked for. */
	private boolean suspended;

	@Override
	public void add( FileEntry fe, Object param ) {
		assert param != null;

		synchronized( entries ) {
			TrackedEntry te = entries.get( fe );
			if( te != null ) {
				te.addValue( param );
				return;
			}

			te = fe.isDirectory() ? new ParentEntry( fe, param ) : new LeafEntry( fe, param );
			entries.put( fe, te );

			if( flushTimer == null ) {
				flushTimer = new Timer( FLUSH_DELAY_MS, ev -> flush() );
				flushTimer.start();
			}
		}
	}

	@Override
	public void remove( FileEntry fe, Object param ) {
		assert param != null;

		synchronized( entries ) {
			TrackedEntry te = entries.get( fe );
			if( te == null )
				return;

			te.removeValue( param );
			if( !te.hasValue() )
				removeEntry( fe );
		}
	}

	void setSuspended( boolean suspended ) {
		this.suspended = suspended;
	}

	//---- events of the flush task ----

	void entryModified( FileEntry fe ) {
		dispatchFileChanged( fe );
	}

	void entryCreated( FileEntry fe ) {
		dispatchFileAdded( fe );
	}

	void entryRemoved( FileEntry fe ) {
		dispatchFileRemoved( fe );
	}

	final void removeEntry( FileEntry fe ) {
		synchronized( entries ) {
			entries.remove( fe );
			if( entries.isEmpty() && flushTimer != null ) {
				flushTimer.stop();
				flushTimer = null;
			}
		}
	}

	@Override
	public void flush() {
		// Only one task runs at a time. The timer stays stopped until the task's applyChanges
		// restarts it, so polls do not overlap.
		if( flushTask != null || entries.isEmpty() || suspended )
			return;

		if( flushTimer != null )
			flushTimer.stop();

		flushTask = new ChangeFlushTask( this );
		flushTask.start();
	}
}
