/*
 * Action that forces a rescan of the chooser's tree.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class RefreshAction
	extends BaseAction
{
	final FileChooserPanel chooser;

	RefreshAction( FileChooserPanel chooser )
	{
		this.chooser = chooser;

		FileChooserStrings.addStrings( this, 527 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Null stands for no particular folder, and true forces loaded subfolders to be rescanned
		// as well.
		chooser.rescanFolder( null, true );
	}
}
