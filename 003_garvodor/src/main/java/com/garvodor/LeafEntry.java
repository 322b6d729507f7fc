/*
 * Polls one file by its last-modified stamp. It reports deletion as OP_REMOVE and a changed stamp
 * as OP_ADD, but only for names the scheduler has a key for.
 */
package com.garvodor;

import java.util.ArrayList;

class LeafEntry
	extends TrackedEntry
{
	private long lastStamp;

	LeafEntry( FileEntry fe, Object param ) {
		super( param );

		// The stamp is taken here, so edits made before the first poll are not reported.
		this.lastStamp = fe.getLastModified();
	}

	@Override
	public boolean update( ChangeScheduler owner, FileEntry fe, ArrayList<Object> changes ) {
		if( !fe.exists() ) {
			// deleted / renamed
			if( owner.hasKeyFor( fe.getName() ) ) {
				changes.add( ChangeScheduler.OP_REMOVE );
				changes.add( fe );
			}
			return false; // stop watching
		}

		long newStamp = fe.getLastModified();
		if( newStamp != lastStamp ) {
			// source modified
			lastStamp = newStamp;

			if( owner.hasKeyFor( fe.getName() ) ) {
				changes.add( ChangeScheduler.OP_ADD );
				changes.add( fe );
			}
			return true; // continue watching
		}

		return true; // continue watching
	}
}
