package com.intellij.openapi.progress;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the progress of a running process.
 */
public class ProgressIndicator
{
	private String text;
	private boolean indeterminate = true;
	private volatile boolean canceled;

	public void setText( String text ) {
		this.text = text;
	}

	public void setIndeterminate( boolean indeterminate ) {
		this.indeterminate = indeterminate;
	}

	public boolean isCanceled() {
		return canceled;
	}
}
