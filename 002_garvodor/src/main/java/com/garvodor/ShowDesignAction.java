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
		// The action is enabled only when a model is open and its localization is active.
		return model != null && model.getI18nManager().isI18nActive();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		new LocalizeDialog( model, model ).showDialog();
	}
}
