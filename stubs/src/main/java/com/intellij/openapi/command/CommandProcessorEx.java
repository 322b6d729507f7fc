package com.intellij.openapi.command;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the command processor with modal state.
 */
public class CommandProcessorEx
	extends CommandProcessor
{
	private int modalLevel;

	public void enterModal() {
		modalLevel++;
	}

	public void leaveModal() {
		modalLevel--;
	}
}
