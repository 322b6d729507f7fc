package com.intellij.openapi.progress;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the progress of a running process.
 */
public class ProgressIndicator
{
	private String text;
	private double fraction;
	private boolean indeterminate = true;
	private volatile boolean canceled;

	public String getText() {
		return text;
	}

	public void setText( String text ) {
		this.text = text;
	}

	public double getFraction() {
		return fraction;
	}

	public void setFraction( double fraction ) {
		this.fraction = fraction;
	}

	public boolean isIndeterminate() {
		return indeterminate;
	}

	public void setIndeterminate( boolean indeterminate ) {
		this.indeterminate = indeterminate;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void checkCanceled() {
		if( canceled )
			throw new ProcessCanceledException();
	}
}
