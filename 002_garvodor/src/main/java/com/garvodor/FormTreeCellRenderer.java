/*
 * Renders form tree nodes with fixed padding, greying out any node that the NodeEnabledChecker
 * reports as disabled.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTree;

class FormTreeCellRenderer
	extends FormTreeCellRenderer3
{
	/**
	 * One border instance is shared by every rendered cell.
	 */
	private final EmptyBorderFactory cellBorder = new EmptyBorderFactory( 3, 0, 3, 10 );
	final NodeEnabledChecker nodeEnabledChecker;

	FormTreeCellRenderer( NodeEnabledChecker nodeEnabledChecker )
	{
		this.nodeEnabledChecker = nodeEnabledChecker;
	}

	@Override
	public Component getTreeCellRendererComponent(
		JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus )
	{
		// Passes false for hasFocus, so the superclass never draws a focus state.
		Component comp = super.getTreeCellRendererComponent(
			tree, value, selected, expanded, leaf, row, false );
		((JComponent)comp).setBorder( cellBorder);

		// value must be a FormNode2. The renderer only ever disables here and does not call
		// setEnabled(true).
		if( !nodeEnabledChecker.isNodeEnabled( (FormNode2)value ) )
			comp.setEnabled( false );

		return comp;
	}
}
