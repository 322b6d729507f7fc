/*
 * Forwards the worker's cancel state to CancelCheck; tick deliberately does nothing.
 */
package com.garvodor;

class ConversionCancelChecker
	implements CancelCheck
{
	final ConvertFormsWorker worker;

	ConversionCancelChecker( ConvertFormsWorker worker ) {
		this.worker = worker;
	}

	@Override
	public boolean isCancelled() {
		return worker.isCancelled();
	}

	@Override
	public void tick() {
	}
}
