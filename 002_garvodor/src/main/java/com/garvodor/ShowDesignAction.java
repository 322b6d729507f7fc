package com.garvodor;

import java.awt.event.ActionEvent;

public class ShowDesignAction
	extends ModelEnablingListener
{
	public ShowDesignAction() {
		ActionStrings.registerActions( this, 6400 );
	}

	@Override
	protected boolean hasModel() {
		// The action is enabled only when a model is open and its settings are enabled.
		return model != null && model.getSettings().isEnabled();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		new LocalizeDialog( model, model ).show();
	}
}
