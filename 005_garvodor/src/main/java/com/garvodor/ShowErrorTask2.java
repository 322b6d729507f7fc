/*
 * Shows a modal exception dialog with the form's path and the exception message, parented to the
 * project's suggested window; FormConverterTask runs it on the event thread after a form fails.
 */
package com.garvodor;

import com.intellij.openapi.wm.WindowManager;

import java.text.MessageFormat;

/**
 * Shows exception.
 */
class ShowErrorTask2
	implements Runnable
{
	final FileEntry item;
	final Exception exception;
	final FormConverterTask task;

	ShowErrorTask2( FormConverterTask task, FileEntry item, Exception exception ) {
		this.task = task;
		this.item = item;
		this.exception = exception;
	}

	@Override
	public void run() {
		MessageDialog.showExceptionMessage( WindowManager.getInstance().suggestParentWindow( task.project ),
			"Convert to JFormDesigner form",
			MessageFormat.format( "Failed to convert \"{0}\".\n\nReason: {1}", item.getPath(), exception.getMessage() ),
			exception );
	}
}
