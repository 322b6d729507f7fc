package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: runs a transaction later on the Swing thread.
 */
public class TransactionGuard
{
	public static void submitTransaction( Disposable parentDisposable, Runnable transaction ) {
		ApplicationManager.getApplication().invokeLater( transaction );
	}
}
