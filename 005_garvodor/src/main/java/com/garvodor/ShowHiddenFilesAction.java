/*
 * Toggle action that switches whether hidden files appear in the chooser.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ShowHiddenFilesAction
	extends ToggleAction2
{
	final FileChooserPanel chooser;

	ShowHiddenFilesAction( FileChooserPanel chooser )
	{
		this.chooser = chooser;

		FileChooserStrings.addStrings( this, 522 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The superclass call updates the selected state before it is read below.
		super.actionPerformed( e );

		chooser.showHidden = isSelected();
		// A forced rescan makes the loaded nodes list their directories again with the new
		// hidden-file setting.
		chooser.rescanFolder( null, true );
	}
}
