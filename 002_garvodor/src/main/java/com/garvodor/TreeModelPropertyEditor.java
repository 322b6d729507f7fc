/*
 * Property editor for TreeModel values. It renders the tree as indented text for display and as
 * HTML for tooltips, both through one recursive appendTreeNodes. It also generates a Java
 * expression that rebuilds the tree, through the recursive appendTreeNodeCode. The custom editor
 * is a TreeModelEditorPanel bound to this editor.
 */
package com.garvodor;

import java.awt.Component;
import java.util.HashSet;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Property editor for {@link TreeModel}.
 */
public class TreeModelPropertyEditor
	extends BasePropertyEditor
{
	/**
	 * Any value that is not a TreeModel, including null, is treated as no model.
	 */
	TreeModel getTreeModel() {
		Object o = getValue();
		return (o instanceof TreeModel) ? (TreeModel) o : null;
	}

	@Override
	public String getAsText() {
		TreeModel treeModel = getTreeModel();
		if (treeModel == null)
			return null;

		StringBuilder buf = new StringBuilder();
		// Each level is prefixed with one more "+". A root R with child A, where A has child B,
		// gives "R, +A, ++B".
		appendTreeNodes(buf, (TreeNode) treeModel.getRoot(), 0, "+", ", ", false);
		return buf.toString();
	}

	@Override
	public String getToolTipText() {
		TreeModel treeModel = getTreeModel();
		// Shows ChoiceUtils.NULL_TEXT when there is no model.
		if (treeModel == null)
			return ChoiceUtils.NULL_TEXT;

		StringBuilder buf = new StringBuilder();
		buf.append("<html>");
		appendTreeNodes(buf, (TreeNode) treeModel.getRoot(), 0, "&nbsp;&nbsp;&nbsp;&nbsp;", "<br>", true);
		buf.append("</html>");
		return buf.toString();
	}

	private void appendTreeNodes(StringBuilder buf, TreeNode node, int level,
			String prefix, String suffix, boolean escape)
	{
		for (int i = 0; i < level; i++)
			buf.append(prefix);
		String str = String.valueOf(node);
		if (escape)
			str = StringUtils2.escapeHtml(str);
		buf.append(str).append(suffix);

		for (int i = 0, count = node.getChildCount(); i < count; i++)
			appendTreeNodes(buf, node.getChildAt(i), level + 1, prefix, suffix, escape);

		// Only the outermost call strips the trailing separator, after the whole tree has been
		// appended.
		if (level == 0) {
			// remove suffix at end
			int bufLen = buf.length();
			int suffixLen = suffix.length();
			if (bufLen >= suffixLen && buf.substring(bufLen - suffixLen).equals(suffix))
				buf.delete(bufLen - suffixLen, bufLen);
		}
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new TreeModelEditorPanel(this);
	}

	@Override
	public boolean isCodeGenerationSupported() {
		return false;
	}

	@Override
	public String getJavaInitializationString() {
		TreeModel treeModel = getTreeModel();
		if (treeModel == null)
			return "null";

		// The root and every node must be DefaultMutableTreeNode instances with String user
		// objects, or the casts here and below throw.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();

		StringBuilder buf = new StringBuilder();
		buf.append("new DefaultTreeModel(\n");
		// The root is written as an anonymous subclass with an instance initializer, so the bare
		// add(...) calls at the top level add to the root.
		buf.append("\tnew DefaultMutableTreeNode(")
			.append(CodeGenContext2.quote((String) root.getUserObject()))
			.append(") {\n");
		buf.append("\t\t{\n");
		HashSet<String> declaredNames = new HashSet<>();
		for (int i = 0, count = root.getChildCount(); i < count; i++)
			appendTreeNodeCode(buf, (DefaultMutableTreeNode) root.getChildAt(i), 1, "\t\t\t", "", declaredNames);
		buf.append("\t\t}\n");
		buf.append("\t})");
		return buf.toString();
	}

	private void appendTreeNodeCode(StringBuilder buf, DefaultMutableTreeNode node, int level,
		String indent, String prefix, HashSet<String> declaredNames)
	{
		String name;
		int childCount = node.getChildCount();
		// A leaf is emitted as one add call with a new node, and needs no variable.
		if (childCount == 0) {
			// simple case: leaf node
			buf.append(indent).append(prefix).append("add(new DefaultMutableTreeNode(")
				.append(CodeGenContext2.quote((String) node.getUserObject()))
				.append("));\n");

		} else {
			// complex case
			name = "node" + level;
			buf.append(indent);
			if (!declaredNames.contains(name)) {
				declaredNames.add(name);
				// The type is written only on a name's first use, so the generated block never
				// declares the same local twice.
				buf.append("DefaultMutableTreeNode ");
			}

			buf.append(name).append(" = new DefaultMutableTreeNode(")
				.append(CodeGenContext2.quote((String) node.getUserObject()))
				.append(");\n");

			for (int i = 0; i < childCount; i++)
				appendTreeNodeCode(buf, (DefaultMutableTreeNode) node.getChildAt(i), level + 1, indent + "\t", name + ".", declaredNames);

			// The parent add comes after the children's code, and prefix is empty at the top level
			// or "nodeN." below it.
			buf.append(indent).append(prefix).append("add(").append(name).append(");\n");
		}
	}

	@Override
	public String[] getValueClassNames() {
		// Lists the classes the generated initializer uses, or null when there is no model.
		return (getTreeModel() != null)
			? new String[] { DefaultTreeModel.class.getName(), DefaultMutableTreeNode.class.getName() }
			: null;
	}
}
