/*
 * Action that opens the details of the log table's selected row; it starts disabled and does
 * nothing while no row is selected.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * @exclude
 */
class ShowDetailsAction
	extends BaseAction
{
	final LogDialog dialog;

	ShowDetailsAction( LogDialog dialog ) {
		this.dialog = dialog;
		Messages.initAction( this, 13312 );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int selRow = dialog.table.getSelectedRow();
		if( selRow >= 0 )
			dialog.showDetails( selRow );
	}
}
