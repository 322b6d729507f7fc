/*
 * Command body that calls FormDocument.generateCodeTo for one code file between
 * ThreadUtil.openSettings and releaseObject, and turns any exception into an error dialog.
 */
package com.garvodor;

import com.intellij.openapi.wm.WindowManager;

class GenerateCodeTask2
	implements Runnable
{
	final FileEntry resourceFile;
	final BeanInfoLookup node;
	final FormDocument formDocument;

	GenerateCodeTask2( FormDocument formDocument, FileEntry codeFile, BeanInfoLookup beanInfoProvider )
	{
		this.formDocument = formDocument;
		resourceFile = codeFile;
		node = beanInfoProvider;
	}

	public void run()
	{
		Object settings = null;
		try {
			settings = ThreadUtil.openSettings( formDocument.project, "Updating JFormDesigner form", "", false );

			formDocument.generateCodeTo( resourceFile, node );
		} catch( Exception ex ) {
			// For a FormatException, its cause is logged and passed to the dialog, and one without
			// a cause is shown but not logged; any other exception is itself logged and shown.
			Throwable cause = ((ex instanceof FormatException) ? ex.getCause() : ex);
			if( cause != null )
				IdeaUtil.LOG.error(cause);
			MessageDialog.showExceptionMessage( WindowManager.getInstance().suggestParentWindow( formDocument.project ),
				"JFormDesigner Code Generation Failed", ex.getMessage(), cause );
		} finally {
			ThreadUtil.releaseObject( settings );
		}
	}
}
