package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: runs commands.
 */
public class CommandProcessor
{
	private static final CommandProcessor instance = new CommandProcessorEx();

	private String currentCommandName;

	public static CommandProcessor getInstance() {
		return instance;
	}

	/**
	 * Runs the command (the stand-in keeps no undo history of documents).
	 */
	public void executeCommand( Project project, Runnable runnable, String name, Object groupId,
		UndoConfirmationPolicy confirmationPolicy )
	{
		String outer = currentCommandName;
		currentCommandName = (name != null) ? name : "";
		try {
			runnable.run();
		} finally {
			currentCommandName = outer;
		}
	}
}
