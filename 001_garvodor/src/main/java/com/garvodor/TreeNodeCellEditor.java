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
 * Tree cell editor that edits the value the tree model provides for a node.
 *
 */
class TreeNodeCellEditor extends DefaultTreeCellEditor {
	
	final TreeEditorContext owner;
	TreeNode currentNode;
	
	/**
	 * Constructor.
	 * @param owner Owner of the tree being edited.
	 * @param tree Tree to be edited.
	 * @param renderer Renderer for the tree.
	 */
	public TreeNodeCellEditor(TreeEditorContext owner, JTree tree, DefaultTreeCellRenderer renderer) {
		super(tree, renderer);
		this.owner = owner;
	}

	/**
	 * Creates a text field editor that starts editing on a single click.
	 * @return The editor to use for editing.
	 */
	@Override
	protected TreeCellEditor createTreeCellEditor() {
		Border border = UIManager.getBorder("Tree.editorBorder");
		// The text field uses the tree's editor border from UIManager.
		DefaultCellEditor editor = new TreeNodeTextEditor(this, new DefaultTextField(border));
		editor.getComponent().setFocusable(true);
		// A DefaultCellEditor built on a text field starts editing on a double click by default; 1
		// makes a single click enough.
		editor.setClickCountToStart(1);
        return editor;
	}
	
	/**
	 * Edits the value the tree model provides for the node and selects
	 * all text of a text editor.
	 * @return The editor component.
	 */
	@Override
    public Component getTreeCellEditorComponent(
    	final JTree tree,
    	Object value,
    	boolean isSelected,
    	boolean expanded,
        boolean leaf,
    	int row) {
		// You need to set the display and foreground values,
		// as the cell editor is going to be shared and the renderer
		// could have changed if the selection state changed.
		renderer.getTreeCellRendererComponent(
				tree, value, isSelected, expanded, leaf, row, false);
		
		// value must be a TreeNode and the tree's model a NodeTreeModel, or a ClassCastException
		// is thrown. The editor shows the model's edit value, not the node itself.
		currentNode = (TreeNode)value;
		
		// Edit the value provided by the tree model for the node.
		Component editorComp = super.getTreeCellEditorComponent(
				tree,
				((NodeTreeModel)tree.getModel()).getEditValue(currentNode),
				isSelected,
				expanded,
				leaf,
				row);
		// realEditor is the editor created by createTreeCellEditor. selectAll runs after the super
		// call, so the text has already been set.
		Component component = ((DefaultCellEditor)realEditor).getComponent();
		if (component instanceof JTextComponent){
			((JTextComponent)component).selectAll();
		}
		
		return editorComp;
	}	
}
