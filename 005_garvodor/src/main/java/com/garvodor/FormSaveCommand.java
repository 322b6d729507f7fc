/*
 * Carries the saved form text from FormDocument's save into a command and runs ReplaceDocumentText
 * for it inside a write action.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;

class FormSaveCommand
	implements Runnable
{
	final String saveText;
	final FormDocument document;

	FormSaveCommand( FormDocument document, String saveText )
	{
		this.document = document;
		this.saveText = saveText;
	}

	public void run()
	{
		ApplicationManager.getApplication().runWriteAction( new ReplaceDocumentText( this ) );
	}
}
