package com.garvodor;

/**
 * Calls {@link #onVersionChanged()} on refresh only if the global version
 * has changed since the last refresh.
 */
public abstract
class UpdateOnChange extends DelegatingColor
{
	/**
	 * Incrementing this makes every instance run onVersionChanged once, on its next refresh.
	 */
	static int globalVersion = 1;

	/**
	 * Starts at 0 while globalVersion starts at 1, so the first refresh always fires.
	 */
	private int version;

	@Override
	protected void resolve() {
		if (version != globalVersion) {
			version = globalVersion;

			onVersionChanged();
		}
	}

	abstract protected void onVersionChanged();
}
