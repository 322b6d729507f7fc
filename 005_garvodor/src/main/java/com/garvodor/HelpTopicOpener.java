/*
 * A runnable that asks the installed HelpHandler to show the topic given at construction.
 */
package com.garvodor;

class HelpTopicOpener
	implements Runnable
{
	final String topic;
	final FormConfigurable configurable;

	HelpTopicOpener( FormConfigurable configurable, String topic ) {
		this.configurable = configurable;
		this.topic = topic;
	}

	@Override
	public void run() {
		HelpHandler.getInstance().showHelpTopic( topic );
	}
}
