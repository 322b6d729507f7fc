package com.garvodor;

/**
 * Deletes the old source form after conversion ("Delete old form files").
 */
class FlushSourceTask
	implements Runnable
{
	final FileEntry item;
	final ObjectHolder error;
	final FormConverterTask task;

	FlushSourceTask( FormConverterTask task, FileEntry item, ObjectHolder error ) {
		this.task = task;
		this.item = item;
		this.error = error;
	}

	@Override
	public void run() {
		try {
			item.delete();
		} catch( Exception ex ) {
			// Passed back through error. The converter task rethrows it and reports this item as
			// failed.
			error.value = ex;
		}
	}
}
