/*
 * Shows the fixed JIDE failure message as an info dialog without a parent.
 */
package com.garvodor;

final class JideFailureRunnable
	implements Runnable
{
	@Override
	public void run() {
		MessageDialog.showInfoMessage(null, null, "Failed to initialize JIDE extensions.");
	}
}
