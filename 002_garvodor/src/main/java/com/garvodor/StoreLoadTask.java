/*
 * Handles the stages of a remote preference fetch. On start it either shows a status message for a
 * read-only store or applies the pending update settings. On success or failure it records the
 * check time, notifies the UpdatesView and then runs the optional onDone.
 */
package com.garvodor;

class StoreLoadTask
	extends RemoteFormFetcher
{
	final DesignerContext2 store;
	final String id;
	final UpdateSettings pending;
	final UpdatesView callback;
	final Runnable onDone;

	StoreLoadTask(DesignerContext2 store, String id, UpdateSettings pending,
		UpdatesView callback, Runnable onDone) {
		this.store = store;
		this.id = id;
		this.pending = pending;
		this.callback = callback;
		this.onDone = onDone;
	}


	@Override
	protected void onStarted() {
		if( store.isReadOnly() ) {
			store.setStatusMessage( id );
		} else {
			ActiveContext.setUpdateSettings( pending );
		}
	}

	@Override
	protected void onSuccess(PreferenceTree prefs, long[] activationDatesRaw) {
		// Computed before setPreferences replaces the current tree, since the comparison is
		// against that tree; a null result never counts as a change.
		boolean changed = (prefs != null && !prefs.equals( ActiveContext.getPreferences() ));
		ActiveContext.setUpdateSettings( VersionInfo.getVersionInfo() );

		ActiveContext.setLastCheckTime( System.currentTimeMillis() );

		ActiveContext.setPreferences( prefs );
		if( activationDatesRaw != null ) {
			// keep the high flag bits, multiply the low value bits by 3
			for( int i = 0; i < activationDatesRaw.length; i++ ) {
				long activationDate = activationDatesRaw[i];
				// The array is rewritten in place before being handed to DesignerPreferences.
				activationDatesRaw[i] = (activationDate & 0x1f00000000000L) | ((activationDate & 0xfffffffffffL) * 3L);
			}
			DesignerPreferences.setActivationDates( activationDatesRaw );
		}

		callback.updateFinished( prefs, changed );
		if( onDone != null )
			onDone.run();
	}

	@Override
	protected void onFailure(Throwable cause) {
		ActiveContext.setLastCheckTime( System.currentTimeMillis() );
		callback.updateFailed( cause );
		if( onDone != null )
			onDone.run();
	}
}
