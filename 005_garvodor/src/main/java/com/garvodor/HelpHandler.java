package com.garvodor;

/**
 * Shows the help topics of the designer's dialogs. The host installs one handler
 * (e.g. {@link HelpTopicHandler} in the IDE); without one there is no help.
 */
public abstract class HelpHandler
{
	private static HelpHandler instance;

	public static void install( HelpHandler handler ) {
		instance = handler;
	}

	/** Returns the installed handler, or null. */
	public static HelpHandler getInstance() {
		return instance;
	}

	/** Shows the help page of the given topic id (e.g. "ui.property_editors.font"). */
	public abstract void showHelpTopic( String topicID );
}
