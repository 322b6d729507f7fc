package com.garvodor;

/**
 * Receives the result of loading the news/update preferences ({@link PreferencesManager#save}).
 */
public interface LoadCallback
{
	void onLoaded( PreferenceTree tree, boolean success );
	void onError( Throwable e );
	void onComplete();
}
