/*
 * Property editor for TreeModel values: it renders the tree as one-line text, as indented HTML for
 * display and as Java source that rebuilds it, and offers TreeModelEditorPanel as its custom
 * editor. All three renderings walk the tree depth-first from the root, and any value that is not
 * a TreeModel counts as no model.
 */
package com.garvodor;

import java.awt.Component;
import java.util.HashSet;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class TreeModelProperty
	extends BaseEditor
{
	final TreeModel getTreeModel() {
		Object value = getValue();
		return (value instanceof TreeModel) ? (TreeModel) value : null;
	}

	@Override
	public String getAsText() {
		TreeModel model = getTreeModel();
		if( model == null )
			return null;

		StringBuilder buf = new StringBuilder();
		// E.g. root A with children B and C, and D under C, gives "A, +B, +C, ++D".
		appendTree( buf, (TreeNode) model.getRoot(), 0, "+", ", ", false );
		return buf.toString();
	}

	@Override
	public String getDisplayText() {
		TreeModel model = getTreeModel();
		if( model == null )
			return ChoiceUtils.NULL_TEXT;

		StringBuilder buf = new StringBuilder();
		buf.append( "<html>" );
		appendTree( buf, (TreeNode) model.getRoot(), 0, "&nbsp;&nbsp;&nbsp;&nbsp;", "<br>", true );
		buf.append( "</html>" );
		return buf.toString();
	}

	private void appendTree( StringBuilder buf, TreeNode node, int level, String indentStr, String lineSep, boolean html ) {
		for( int i = 0; i < level; i++ )
			buf.append( indentStr );
		String text = String.valueOf( node );
		buf.append( html ? StringUtils.escapeHtml( text ) : text );
		buf.append( lineSep );

		for( int i = 0, count = node.getChildCount(); i < count; i++ )
			appendTree( buf, node.getChildAt( i ), level + 1, indentStr, lineSep, html );

		// strip trailing line separator
		if( level == 0 ) {
			// Runs only in the top-level call, after every descendant is appended, so just the
			// final separator is removed.
			int length = buf.length();
			int lineSepLength = lineSep.length();
			if( length >= lineSepLength && buf.substring( length - lineSepLength ).equals( lineSep ))
				buf.delete( length - lineSepLength, length );
		}
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new TreeModelEditorPanel( this );
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getJavaInitializationString() {
		TreeModel model = getTreeModel();

		if( model == null )
			return "null";

		// Code generation requires DefaultMutableTreeNode nodes with String user objects, as the
		// editor panel's parser creates.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

		StringBuilder buf = new StringBuilder();
		buf.append( "new DefaultTreeModel(\n" );
		// Direct children are added from an instance initializer of an anonymous root-node
		// subclass, so their add calls need no receiver.
		buf.append( "\tnew DefaultMutableTreeNode(" ); buf.append( CodeGenContext2.quote( (String) root.getUserObject() ) ); buf.append( ") {\n" );
		buf.append( "\t\t{\n" );

		HashSet<String> nameSet = new HashSet<String>();
		for( int i = 0, count = root.getChildCount(); i < count; i++ )
			appendNodeCode( buf, (DefaultMutableTreeNode) root.getChildAt( i ), 1, "\t\t\t", "", nameSet );

		buf.append( "\t\t}\n" );
		buf.append( "\t})" );
		return buf.toString();
	}

	private void appendNodeCode( StringBuilder buf, DefaultMutableTreeNode node, int level, String indentStr, String parentName, HashSet<String> nameSet ) {
		int childCount = node.getChildCount();
		if( childCount == 0 ) {
			buf.append(
				indentStr + parentName + "add(new DefaultMutableTreeNode(" +
				CodeGenContext2.quote( (String) node.getUserObject() ) + "));\n" );
		} else {
			// Nodes with children go through a variable named by depth, such as node1; all
			// generated statements share one initializer block, so nameSet emits the declaration
			// only the first time and later nodes at that depth reuse the variable by assignment.
			String name = "node" + level;

			buf.append( indentStr );
			if( !nameSet.contains( name ) ) {
				nameSet.add( name );
				buf.append( "DefaultMutableTreeNode " );
			}
			buf.append( name + " = new DefaultMutableTreeNode(" +
				CodeGenContext2.quote( (String) node.getUserObject() ) + ");\n" );

			for( int i = 0; i < childCount; i++ )
				appendNodeCode( buf, (DefaultMutableTreeNode) node.getChildAt( i ), level + 1, indentStr + "\t", name + ".", nameSet );

			// The node is attached only after all its children, so the next sibling at this depth
			// may reassign the same variable.
			buf.append( indentStr + parentName + "add(" + name + ");\n" );
		}
	}

	@Override
	public String[] getNames() {
		// The two classes the generated initializer refers to, or null when there is no model.
		return (getTreeModel() != null)
			? new String[] {
					DefaultTreeModel.class.getName(),
					DefaultMutableTreeNode.class.getName() }
			: null;
	}
}
