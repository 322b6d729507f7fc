/*
 * Holds the arguments of an IdeaUtil.runCommand call so the call can be replayed later as a
 * Runnable. IdeaUtil hands it to invokeAndWait when runCommand starts off the event dispatch
 * thread.
 */
package com.garvodor;

import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.project.Project;

final class CommandRunnable
	implements Runnable
{
	final Project project;
	final Runnable runnable;
	final String commandName;
	final Object groupId;
	final UndoConfirmationPolicy undoConfirmationPolicy;

	CommandRunnable( Project project, Runnable runnable, String commandName,
		Object groupId, UndoConfirmationPolicy undoConfirmationPolicy )
	{
		this.project = project;
		this.runnable = runnable;
		this.commandName = commandName;
		this.groupId = groupId;
		this.undoConfirmationPolicy = undoConfirmationPolicy;
	}

	@Override
	public void run() {
		// Runs on the event dispatch thread, so this second runCommand call takes the direct
		// executeCommand branch.
		IdeaUtil.runCommand( project, runnable, commandName, groupId, undoConfirmationPolicy );
	}
}
