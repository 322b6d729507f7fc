/*
 * Edits palette tree node names in place, starting the text field from the model's plain node name
 * rather than the rendered label, with all of its text selected.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class PaletteTreeCellEditor
	extends DefaultTreeCellEditor
{
	final PaletteManagerDialog editor;

	public PaletteTreeCellEditor( PaletteManagerDialog editor, JTree tree, DefaultTreeCellRenderer renderer ) {
		super( tree, renderer );
		this.editor = editor;
	}

	@Override
	public Component getTreeCellEditorComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row ){
		// update renderer for the edited node
		renderer.getTreeCellRendererComponent( tree, value, isSelected, expanded, leaf, row, false );

		// The tree's model must be a PaletteTreeModel for this cast to hold.
		Object nodeValue = ((PaletteTreeModel)tree.getModel()).nodeName( value );
		// The base editor takes its editing icon and offset from the renderer, which is why the
		// renderer is run for this node first.
		Component c = super.getTreeCellEditorComponent( tree, nodeValue, isSelected, expanded, leaf, row );

		// select all text when node editor starts
		Component ec = ((DefaultCellEditor)realEditor).getComponent();
		if( ec instanceof JTextComponent )
			((JTextComponent)ec).selectAll();

		return c;
	}
}
