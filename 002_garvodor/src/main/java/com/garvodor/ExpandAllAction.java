/*
 * Expands every node of the owning panel's tree; the row count is re-read each pass, so rows
 * revealed by expansion are expanded too.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ExpandAllAction
	extends SharedAction
{
	final ComponentTreePanel owner2;

	ExpandAllAction( ComponentTreePanel panel ) {
		owner2 = panel;
		MessageTable.applyActionText( this, 4096 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		for( int i = 0; i < owner2.tree.getRowCount(); i++ )
			owner2.tree.expandRow( i );
	}
}
