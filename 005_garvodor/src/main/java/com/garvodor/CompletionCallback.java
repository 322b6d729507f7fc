package com.garvodor;

/**
 * Called when an asynchronous job (e.g. showing a form preview) is done.
 */
public interface CompletionCallback
{
	/** @param ex null on success, else the exception that stopped the job */
	void complete( Exception ex );
}
