/*
 * Runs one polling pass over the scheduler's watched entries. construct calls collectChanges,
 * which copies the entries map under its lock and asks each entry to append operation/entry pairs
 * to a list. applyChanges fetches that list with get() and turns each pair into an event on the
 * scheduler. It then clears owner.flushTask and restarts the timer, which lets the next flush
 * begin.
 */
package com.garvodor;

import java.util.ArrayList;

class ChangeFlushTask
	extends BackgroundWorker
{
	final ChangeScheduler owner;

	ChangeFlushTask( ChangeScheduler owner ) {
		this.owner = owner;
	}

	public ArrayList<Object> collectChanges() {
		FileEntry[] fes;
		TrackedEntry[] tes;
		synchronized( owner.entries ) {
			fes = owner.entries.keySet().toArray( new FileEntry[owner.entries.size()] );
			tes = owner.entries.values().toArray( new TrackedEntry[owner.entries.size()] );

			// skip leaf entries whose parent is tracked too
			for( int i = 0; i < fes.length; i++ ) {
				if( (tes[i] instanceof LeafEntry) && owner.entries.containsKey( fes[i].getParent() ) )
					fes[i] = null;
			}
		}

		ArrayList<Object> changes = new ArrayList<>();
		for( int i = 0; i < fes.length; i++ ) {
			FileEntry fe = fes[i];
			TrackedEntry te = tes[i];
			if( fe == null )
				continue;

			if( !te.update( owner, fe, changes ) )
				owner.removeEntry( fe );
		}

		return changes;
	}

	@Override
	public void applyChanges() {
		@SuppressWarnings( "unchecked" )
		final ArrayList<Object> changes = (ArrayList<Object>) get();
		int n = changes.size();
		// The list holds flat pairs, so it steps by two; for example [OP_REMOVE, a, OP_ADD, b]
		// gives entryRemoved(a) and then entryModified(b).
		for( int i = 0; i < n; i += 2 ) {
			Object what = changes.get( i );
			FileEntry fe = (FileEntry) changes.get( i+1 );
			if( what == ChangeScheduler.OP_ADD )
				owner.entryModified( fe );
			else if( what == ChangeScheduler.OP_UPDATE )
				owner.entryCreated( fe );
			else if( what == ChangeScheduler.OP_REMOVE )
				owner.entryRemoved( fe );
		}
		owner.flushTask = null;
		if( owner.flushTimer != null )
			owner.flushTimer.start();
	}

	@Override
	public Object construct() {
		return collectChanges();
	}
}
