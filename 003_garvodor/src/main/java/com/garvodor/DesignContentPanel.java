package com.garvodor;

import javax.swing.JPanel;

/**
 * The bottom layer of a FormDesignerPanel: the panel that shows the form's top-level
 * components, placed by its ContentPanelHandler.
 */
class DesignContentPanel
	extends JPanel
{
	final FormDesignerPanel owner;

	DesignContentPanel( FormDesignerPanel owner, ContentPanelHandler layout ) {
		super( layout );
		this.owner = owner;
	}
}
