package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * The Delete item of the standalone designer's Edit menu. Created disabled; the action runs
 * opener.delete().
 */
@SuppressWarnings("serial")
public class MenuDeleteAction
	extends FormAction
{
	public MenuDeleteAction( FileOpener controller ) {
		super( controller );

		MenuStrings.configureAction( this, MenuStrings.DELETE );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		opener.delete();
	}
}
