/*
 * Runs later on the event queue, ensures the trailing newline and shows the save error. errorShown
 * is cleared only after showInfoMessage returns, so save failures until then queue no further
 * report.
 */
package com.garvodor;

import com.intellij.openapi.wm.WindowManager;

class SaveFailureReporter
	implements Runnable
{
	final Exception error;
	final FormDocument formDocument;

	SaveFailureReporter( FormDocument formDocument, Exception ex )
	{
		this.formDocument = formDocument;
		error = ex;
	}

	public void run()
	{
		formDocument.ensureTrailingNewline();
		MessageDialog.showInfoMessage( WindowManager.getInstance().suggestParentWindow( formDocument.project ), "Save Failed", error.getMessage() );
		formDocument.errorShown = false;
	}
}
