package com.garvodor;

import java.awt.event.ActionEvent;

public class ExitAction
	extends BaseAction
{
	/**
	 * Extends BaseAction directly, so it needs no FileOpener to be built.
	 */
	public ExitAction() {
		MenuStrings.configureAction( this, MenuStrings.EXIT );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Launcher.reloadMainWindow();
	}
}
