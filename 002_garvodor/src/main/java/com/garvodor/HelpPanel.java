package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The help link below the MigLayout constraints editors (the column/row properties, the constraints
 * text area): a click on it shows the MigLayout topic of the help with the installed {@link HelpHandler}.
 */
class HelpPanel
	extends JPanel
{
	HelpPanel() {
		super( new BorderLayout() );
		HtmlLabel helpLabel = new HtmlLabel();
		helpLabel.setText( "<html><a href=\"" + UiKeys.MIGLAYOUT_LINE_PROPS + "\">MigLayout constraints help</a></html>" );
		add( helpLabel, BorderLayout.LINE_START );
	}
}
