package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

/**
 * The handler of the form root in a FormDesignerPanel: the top-level components go into the
 * content panel with their form constraints, which its ContentPanelHandler reads.
 */
class PanelContainerHandler
	extends AbstractFormHandler
{
	final FormDesignerPanel owner;

	PanelContainerHandler( FormDesignerPanel owner ) {
		this.owner = owner;
	}

	@Override
	public Object toConstraints( FormLayoutConstraints constraints ) {
		return constraints;
	}
}
