package com.intellij.openapi.help;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: answers the web page of the help
 * topics that start with its prefix (HelpManager asks the registered providers).
 */
public abstract class WebHelpProvider
{
	public abstract String getHelpTopicPrefix();

	public abstract String getHelpPageUrl( String helpTopicId );
}
