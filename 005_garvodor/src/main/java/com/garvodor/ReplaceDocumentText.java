/*
 * Overwrites the whole form document, from offset 0 to its current length, with the saved text,
 * inside the write action from FormSaveCommand and between ThreadUtil.openSettings and
 * releaseObject.
 */
package com.garvodor;

class ReplaceDocumentText
	implements Runnable
{
	final FormSaveCommand command;

	ReplaceDocumentText( FormSaveCommand command )
	{
		this.command = command;
	}

	public void run()
	{
		Object settings = null;
		try {
			settings = ThreadUtil.openSettings( command.document.project, "Saving JFormDesigner form", "", false );

			command.document.document.replaceString( 0, command.document.document.getTextLength(), command.saveText );
		} finally {
			ThreadUtil.releaseObject( settings );
		}
	}
}
