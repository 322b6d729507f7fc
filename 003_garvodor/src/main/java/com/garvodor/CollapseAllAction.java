/*
 * Collapses every visible tree row except the first when the action runs.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * @see ExpandAllAction
 */
class CollapseAllAction
	extends BaseAction
{
	final ComponentTreePanel panel;

	CollapseAllAction( ComponentTreePanel panel ) {
		this.panel = panel;
		MessageTable.applyActionText( this, 4352 );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Walks from the last row up to row 1, so collapsing a row only removes rows below it and
		// lower indices stay valid; row 0 is never collapsed.
		for( int i=panel.tree.getRowCount()-1; i>=1; i-- )
			panel.tree.collapseRow( i );
	}
}
