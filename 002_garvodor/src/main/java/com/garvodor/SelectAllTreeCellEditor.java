package com.garvodor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Editor of the palette tree's names: edits the node's raw name (not its display name) and selects
 * all of it, so typing replaces the old name.
 */
class SelectAllTreeCellEditor
	extends DefaultTreeCellEditor
{
	SelectAllTreeCellEditor( JTree tree, DefaultTreeCellRenderer renderer ) {
		super( tree, renderer );
	}

	@Override
	public Component getTreeCellEditorComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row ) {
		// update renderer for the edited node
		renderer.getTreeCellRendererComponent( tree, value, isSelected, expanded, leaf, row, false );

		Object nodeValue = ((PaletteTreeModel) tree.getModel()).nodeName( value );
		Component c = super.getTreeCellEditorComponent( tree, nodeValue, isSelected, expanded, leaf, row );

		Component ec = ((DefaultCellEditor) realEditor).getComponent();
		if( ec instanceof JTextComponent )
			((JTextComponent) ec).selectAll();
		return c;
	}
}
