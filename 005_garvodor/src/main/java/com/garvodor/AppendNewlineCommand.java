/*
 * Submitted by FormDocument.ensureTrailingNewline, this runs AppendNewlineAction as an unnamed
 * command on the form's project and requests no undo confirmation.
 */
package com.garvodor;

import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.UndoConfirmationPolicy;

class AppendNewlineCommand
	implements Runnable
{
	final FormDocument formDocument;

	AppendNewlineCommand( FormDocument formDocument )
	{
		this.formDocument = formDocument;
	}

	public void run()
	{
		CommandProcessor.getInstance()
			.executeCommand( formDocument.project, new AppendNewlineAction( this ), "", null,
				UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION );
	}
}
