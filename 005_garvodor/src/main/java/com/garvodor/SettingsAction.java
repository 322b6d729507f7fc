/*
 * Opens a configuration dialog for a FormItem: each time it is performed, it builds a new property
 * panel from the item's entries and owner and parents the dialog to the window found from the
 * event source.
 */
package com.garvodor;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class SettingsAction
	extends BaseAction
{
	private final FormItem settings;

	public SettingsAction( FormItem settings )
	{
		this.settings = settings;
		Resources.configureAction( this, 1280 );
	}

	public void actionPerformed( ActionEvent e )
	{
		// getWindow also follows menu items up through their popup invokers, so a menu source
		// still yields its window.
		Window parent = getWindow( e );

		PropertyListPanel panel = new PropertyListPanel();
		panel.setItems( settings.getItems() );
		panel.populate( settings.getOwner() );

		ConfigDialog dialog = ConfigDialog.create( parent, panel );
		dialog.setTitle( Resources.getString( 1286 ) );
		dialog.setHeaderTitle( Resources.getString( 1287 ) );
		dialog.setHeaderDescription( Resources.getString( 1288 ) );

		dialog.showDialog();
	}
}
