/*
 * Event-thread dialog asking whether an existing form file may be overwritten; FormConverterTask
 * waits for it and reads the answer from the shared BooleanHolder.
 */
package com.garvodor;

import com.intellij.openapi.ui.Messages;

import java.text.MessageFormat;

/**
 * Asks user for confirmation if file may be overwritten because it already exists.
 */
class OverwriteConfirmTask
	implements Runnable
{
	final BooleanHolder result;
	final String formName;
	final FileEntry item;
	final FormConverterTask task;

	OverwriteConfirmTask( FormConverterTask task, BooleanHolder result,
		String formName, FileEntry item )
	{
		this.task = task;
		this.result = result;
		this.formName = formName;
		this.item = item;
	}

	@Override
	public void run() {
		result.value = Messages.showOkCancelDialog( task.project,
			MessageFormat.format( "JFormDesigner form \"{0}\" already exists.\nOverwrite?", formName ),
			"Convert to JFormDesigner Form",
			Messages.getQuestionIcon() ) == Messages.OK;
		// An OK answer still turns false if the file cannot be made writable, so the form is
		// skipped.
		if( result.value ) {
			result.value = IdeaUtil.ensureFileWritable( task.project,
				((VirtualFileNode)item).getVirtualFile() );
		}
	}
}
