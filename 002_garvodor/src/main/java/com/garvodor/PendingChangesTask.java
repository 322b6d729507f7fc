package com.garvodor;

import java.util.ArrayList;

class PendingChangesTask
	extends BackgroundTask
{
	final FileRegistry owner;

	PendingChangesTask( FileRegistry owner ) {
		this.owner = owner;
	}

	/**
	 * Collects pending changes of the registered files.
	 */
	public ArrayList<Object> collectPendingChanges() {
		// get list of files and MultiOwners
		FileEntry[] files;
		MultiOwner[] owners;
		// Both arrays come from one synchronized block, so files[i] and owners[i] refer to the
		// same entry.
		synchronized( owner.entries ) {
			files = owner.entries.keySet().toArray( new FileEntry[owner.entries.size()] );
			owners = owner.entries.values().toArray( new MultiOwner[owner.entries.size()] );

			// check whether it is necessary to handle files with a parent
			for( int i = 0; i < files.length; i++ ) {
				// ChildOwner entries whose parent file is also registered are nulled and skipped
				// below.
				if( owners[i] instanceof ChildOwner &&
					owner.entries.containsKey( files[i].getParentFile() ) )
				{
					files[i] = null;
				}
			}
		}

		// check whether the files have been added/removed/modified
		ArrayList<Object> result = new ArrayList<>();
		// This loop runs outside the lock.
		for( int i = 0; i < files.length; i++ ) {
			FileEntry file = files[i];
			MultiOwner multiOwner = owners[i];

			// skip files with a parent
			if( file == null )
				continue;

			// collect pending changes
			// (removes it from list, if not added or modified)
			if( !multiOwner.collectInto( owner, file, result ) )
				owner.discard( file );
		}

		return result;
	}

	@Override
	public void applyChanges() {
		// apply collected changes
		ArrayList<?> result = (ArrayList<?>) getValue();
		int n = result.size();
		// For example, [ADDED, f1, MODIFIED, f2] calls fileAdded(f1) and then fileChanged(f2).
		for( int i = 0; i < n; i += 2 ) {
			Object state = result.get( i );
			FileEntry file = (FileEntry) result.get( i + 1 );
			if( state == FileRegistry.ADDED )
				owner.fileAdded( file );
			else if( state == FileRegistry.REMOVED )
				owner.fileRemoved( file );
			else if( state == FileRegistry.MODIFIED )
				owner.fileChanged( file );
		}

		// Clears the pending task before restarting the worker.
		owner.pendingTask = null;
		if( owner.worker != null )
			owner.worker.start();
	}

	@Override
	public Object computeResult() {
		return collectPendingChanges();
	}
}
