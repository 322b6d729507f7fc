package com.garvodor;

import com.intellij.openapi.help.WebHelpProvider;

/**
 * Gives the IDE the web pages of the designer's help topics ("jformdesigner." + topic).
 */
public abstract class WebHelpProviderBase
	extends WebHelpProvider
{
	private final HelpTopicHandler helpTopicHandler = new HelpTopicHandler();

	@Override
	public String getHelpTopicPrefix() {
		return HelpTopicHandler.HELP_PREFIX;
	}

	@Override
	public String getHelpPageUrl( String helpTopicId ) {
		String topic = helpTopicId.startsWith( HelpTopicHandler.HELP_PREFIX )
			? helpTopicId.substring( HelpTopicHandler.HELP_PREFIX.length() )
			: helpTopicId;
		return helpTopicHandler.getHelpPageUrl( topic );
	}
}
