/*
 * Fetches a form in the background for a RemoteFormFetcher. compute runs loadResult, which
 * notifies the owner, fetches and records any failure in errorHolder. done then clears the owner's
 * activeRequest and reports either the failure or the result together with the timings from the
 * shared holder.
 */
package com.garvodor;

import java.util.Map;

class FormLoadTask
	extends BackgroundTask
{
	final String resourceName;
	final String className;
	final Map options;
	final Holder timings;
	final Holder errorHolder;
	final RemoteFormFetcher owner;

	FormLoadTask( RemoteFormFetcher owner, String resourceName, String className, Map options, Holder timings, Holder errorHolder ) {
		this.owner = owner;
		this.resourceName = resourceName;
		this.className = className;
		this.options = options;
		this.timings = timings;
		this.errorHolder = errorHolder;
	}

	public PreferenceTree loadResult() {
		try {
			owner.onStarted();
			return RemoteFormFetcher.fetchForm( this.resourceName, this.className, this.options, this.timings );
		} catch( Throwable e ) {
			this.errorHolder.value = e;
			return null;
		}
	}

	@Override
	public void done() {
		owner.activeRequest = null;
		if ( this.errorHolder.value != null ) {
			owner.onFailure( (Throwable) this.errorHolder.value );
		} else {
			owner.onSuccess( (PreferenceTree) getValue(), (long[]) this.timings.value );
		}
	}

	@Override
	public Object compute() {
		return loadResult();
	}
}
