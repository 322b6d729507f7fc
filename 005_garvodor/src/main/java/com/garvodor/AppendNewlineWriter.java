/*
 * Appends one newline character at the current end of the form document, relying on the write
 * action opened by AppendNewlineAction.
 */
package com.garvodor;

class AppendNewlineWriter
	implements Runnable
{
	final AppendNewlineAction action;

	AppendNewlineWriter( AppendNewlineAction action )
	{
		this.action = action;
	}

	public void run()
	{
		int pos = action.command.formDocument.document.getTextLength();
		action.command.formDocument.document.insertString( pos, "\n" );
	}
}
