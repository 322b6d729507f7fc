/*
 * Runs inside the AppendNewlineCommand command and hands AppendNewlineWriter to a write action,
 * which document edits require.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;

class AppendNewlineAction
	implements Runnable
{
	final AppendNewlineCommand command;

	AppendNewlineAction( AppendNewlineCommand command )
	{
		this.command = command;
	}

	public void run()
	{
		ApplicationManager.getApplication().runWriteAction( new AppendNewlineWriter( this ) );
	}
}
