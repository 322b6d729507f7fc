package com.garvodor;

import java.io.IOException;

/**
 * Refreshes the source item after conversion.
 */
class FlushSourceTask
	implements Runnable
{
	final BeanSource item;
	final ObjectHolder error;
	final FormConverterTask task;

	FlushSourceTask( FormConverterTask task, BeanSource item, ObjectHolder error ) {
		this.task = task;
		this.item = item;
		this.error = error;
	}

	@Override
	public void run() {
		try {
			item.refreshEntry();
		} catch( IOException ex ) {
			// Passed back through error. The converter task rethrows it and reports this item as
			// failed.
			error.value = ex;
		}
	}
}
