package com.garvodor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;

/**
 * Tree cell editor that starts editing with a single click
 * and selects the whole text of the editor component.
 */
class NodeTreeCellEditor
	extends DefaultTreeCellEditor
{
	TreeNode editedNode;
	final ComponentTreePanel owner;

	public NodeTreeCellEditor( ComponentTreePanel owner, JTree tree,
		DefaultTreeCellRenderer renderer )
	{
		super( tree, renderer );
		this.owner = owner;
	}

	/**
	 * Override default in order to treat a single click as a valid
	 * event to start editing.
	 */
	@Override
	protected TreeCellEditor createTreeCellEditor() {
		Border border = UIManager.getBorder( "Tree.editorBorder" );
		ValidatingCellEditor editor =
			new ValidatingCellEditor( this, new DefaultTextField( border ) );
		editor.getComponent().setFocusable( true );
		// A single click starts editing instead of the default delay or triple click.
		editor.setClickCountToStart( 1 );
		return editor;
	}

	@Override
	public Component getTreeCellEditorComponent( JTree tree, Object value,
		boolean isSelected, boolean expanded, boolean leaf, int row )
	{
		// Configures the renderer for the node itself. The call below passes the model's edit
		// value instead of the node.
		renderer.getTreeCellRendererComponent( tree, value, isSelected,
			expanded, leaf, row, false );

		// Kept because super receives only the edit value, not the node. The tree model must be a
		// ComponentTreeModel for the cast below.
		editedNode = (TreeNode) value;

		Component component = super.getTreeCellEditorComponent( tree, ((ComponentTreeModel) tree.getModel()).getNodeName( editedNode ), isSelected, expanded, leaf, row );

		// Selecting all text means typing replaces the whole name. The cast requires realEditor to
		// be a DefaultCellEditor.
		Component editorComponent = ((DefaultCellEditor)realEditor).getComponent();
		if( editorComponent instanceof JTextComponent )
			((JTextComponent)editorComponent).selectAll();

		return component;
	}
}
