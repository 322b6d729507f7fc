/*
 * Expands all rows of the tree, including rows revealed by expanding earlier rows.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * @see CollapseAllAction
 */
class ExpandAllAction
	extends BaseAction
{
	final ComponentTreePanel panel;

	ExpandAllAction( ComponentTreePanel panel ) {
		this.panel = panel;
		MessageTable.applyActionText( this, 4096 );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The row count is read again on each pass, so children shown by expanding row i are
		// visited and expanded in turn.
		for( int i=0; i<panel.tree.getRowCount(); i++ )
			panel.tree.expandRow( i );
	}
}
