package com.intellij.openapi.progress;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a cancelled process.
 */
public class ProcessCanceledException
	extends RuntimeException
{
	public ProcessCanceledException() {
	}
}
