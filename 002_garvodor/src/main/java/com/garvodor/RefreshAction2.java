package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that triggers a refresh: the canvas creates the form's components again from the model.
 */
class RefreshAction2
	extends DesignerAction
{
	RefreshAction2(com.garvodor.DesignContext designer) {
		super(designer, "refresh"); //NON-NLS
		MessageTable.applyActionText(this, 9984);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		designer.getDesignPane().loadModel(designer.getModel());
	}
}
