/*
 * Runs the wrapped action inside an application write action; runCommand passes it to
 * executeCommand on the event dispatch thread.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;

final class WriteActionRunnable
	implements Runnable
{
	final Runnable action;

	WriteActionRunnable( Runnable action ) {
		this.action = action;
	}

	@Override
	public void run() {
		ApplicationManager.getApplication().runWriteAction( action );
	}
}
