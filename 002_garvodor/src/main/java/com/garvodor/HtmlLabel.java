package com.garvodor;

/**
 * A label with HTML text whose links name help topics (e.g. "command_line"):
 * a click on a link shows that topic with the installed {@link HelpHandler}.
 */
public class HtmlLabel
	extends GenerateCodeButton
{
	public HtmlLabel() {
		addActionListener( e -> {
			HelpHandler handler = HelpHandler.getInstance();
			if( handler != null )
				handler.showHelpTopic( e.getActionCommand() );
		} );
	}
}
