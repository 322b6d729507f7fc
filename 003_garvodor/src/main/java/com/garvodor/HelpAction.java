package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Open main help and optionally the topic of the action.
 */
public class HelpAction
	extends BaseAction
{
	private final String topic;

	public HelpAction() {
		topic = "index";

		MenuStrings.configureAction( this, MenuStrings.HELP_CONTENTS );
	}

	/**
	 * Subclasses pass a topic and set their own texts. The public constructor shows the main help
	 * (topic "index").
	 */
	protected HelpAction( String topic ) {
		this.topic = topic;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// reload help index if system property "jformdesigner.reloadhelp" is set
		if( System.getProperty( "jformdesigner.reloadhelp" ) != null )
			HelpIndex.reload( null );

		HelpHandler.getInstance().showHelpTopic( topic );
	}
}
