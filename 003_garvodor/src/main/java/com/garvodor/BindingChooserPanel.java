/*
 * Popup content for BindingComboBox: a tree of bean properties rooted at the editor's root class,
 * plus two check boxes that show or hide expert and read-only properties. Text flows both ways
 * between the tree and the editor. refreshSelection turns the editor's dotted path into a tree
 * path, creating nodes on demand, and selecting a node writes the dotted path back to the editor,
 * wrapped as EL in EL mode. setRootClass has to run before refreshSelection or the check boxes are
 * used, because both read rootNode and treeModel. The show settings are stored on the editor, so
 * every BindingTreeNode reads the same values when it filters its children.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * The tree popup panel used in {@link BindingComboBox}.
 * <p>
 * Contains a tree that displays bean properties. Has check boxes
 * to show expert and read-only properties.
 */
class BindingChooserPanel
	extends JPanel
	implements ActionListener, MouseListener, TreeSelectionListener
{
	private DefaultTreeModel treeModel;
	private BindingTreeNode rootNode;

	private JScrollPane scrollPane;
	private BaseTree tree;
	private CheckBox expertCheckBox;
	private CheckBox readOnlyCheckBox;

	final BindingComboBox editor;

	/**
	 * The check boxes start from the editor's show settings. The tree allows a single selected
	 * node and reports selection changes and clicks to this panel.
	 */
	BindingChooserPanel(BindingComboBox editor) {
		this.editor = editor;

		initComponents();

		expertCheckBox.setSelected(editor.showExpert);
		readOnlyCheckBox.setSelected(editor.showReadOnly);

		tree.setCellRenderer(new BindingTreeCellRenderer());
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(this);
		expertCheckBox.addActionListener(this);
		readOnlyCheckBox.addActionListener(this);

		ToolTipManager.sharedInstance().registerComponent(tree);
	}

	void setRootClass(Class<?> rootClass) {
		// The synthetic "(root)" property carries the root class as its type. BindingTreeNode
		// recognises it by that name and applies its top-level flag rules to it.
		rootNode = new BindingTreeNode(editor, new PropertyInfo("(root)", null, rootClass, false, 0));
		treeModel = new DefaultTreeModel(rootNode);
		tree.setModel(treeModel);
	}

	/**
	 * Selects the tree node that corresponds to the current text of the editor.
	 */
	void refreshSelection() {
		String schema = editor.getText();
		if (editor.elSelected)
			schema = BindingUtils.stripEl(schema);

		TreePath path = findPath(schema);
		selectPath(path);
	}

	/**
	 * A null path clears the selection. Scrolling is queued on the event thread instead of done at
	 * once, so it runs after the current selection change and any node insertions have been
	 * processed.
	 */
	private void selectPath(TreePath path) {
		if (path != null) {
			tree.setSelectionPath(path);
			EventQueue.invokeLater(() -> {
				tree.scrollPathToVisible(path);
			});
		} else
			tree.clearSelection();
	}

	/**
	 * Walks the dotted path down from the root and creates missing child nodes through
	 * findOrAddChild, so properties that are hidden or not yet loaded can still be selected. For
	 * "a.b" it returns [root, a, b]. Any segment with no matching property gives null, and so do
	 * null input and a path with no segments.
	 */
	private TreePath findPath(String schema) {
		if (schema == null)
			return null;

		String[] names = StringUtils.split(schema, ".");
		if (names.length == 0)
			return null;

		BindingTreeNode parent = rootNode;
		var path = new ArrayList<BindingTreeNode>(names.length);
		path.add(parent);

		for (String name : names) {
			BindingTreeNode child = parent.findOrAddChild(name, treeModel);
			if (child == null)
				return null;

			path.add(child);
			parent = child;
		}

		return new TreePath(path.toArray());
	}

	/**
	 * Joins the property names below the hidden root with dots, e.g. [root, a, b] gives "a.b". A
	 * null path gives null.
	 */
	private String pathToString(TreePath treePath) {
		if (treePath == null)
			return null;

		Object[] path = treePath.getPath();
		var sb = new StringBuilder(path.length * 10);
		for (int i = 1; i < path.length; i++) { // start at 1 to exclude the root node
			var node = (BindingTreeNode)path[i];

			if (i > 1)
				sb.append('.');

			sb.append(node.getProperty().getName());
		}

		return sb.toString();
	}

	//---- interface TreeSelectionListener ------------------------------------

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return;

		// The selection reaches the editor as text, wrapped as EL in EL mode, which matches the
		// stripping that refreshSelection does before it looks the path up.
		String schema = pathToString(path);

		if (editor.elSelected)
			schema = BindingUtils.wrapEl(schema);

		editor.setSelectedItem(schema);
	}

	//---- interface MouseListener --------------------------------------------

	@Override public void mousePressed(MouseEvent e) {}
	@Override public void mouseReleased(MouseEvent e) {}
	@Override public void mouseEntered(MouseEvent e) {}
	@Override public void mouseExited(MouseEvent e) {}

	/**
	 * Only a single click on an actual node closes the popup. The selected value has already
	 * reached the editor through valueChanged.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// check single click
		if (e.getClickCount() != 1)
			return;

		// check that a node was clicked
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return;

		// close popup
		editor.setPopupVisible(false);
	}

	//---- interface ActionListener -------------------------------------------

	@Override
	public void actionPerformed(ActionEvent e) {
		// The settings are written to the editor because the tree nodes read them from there when
		// they filter children.
		editor.showExpert = expertCheckBox.isSelected();
		editor.showReadOnly = readOnlyCheckBox.isSelected();

		// The selected path is saved as text before reset() drops the child nodes, and is then
		// found again, which re-creates the nodes along it. A property that is now hidden is still
		// re-selected, because findOrAddChild also searches the hidden sub-properties.
		String schema = pathToString(tree.getSelectionPath());
		rootNode.reset();
		treeModel.reload();
		selectPath(findPath(schema));
	}

	/**
	 * Builds the layout: the tree fills the growing top cell, and the label and both check boxes
	 * share the bottom row.
	 */
	private void initComponents() {
		scrollPane = new JScrollPane();
		tree = new BaseTree();
		var label1 = new JLabel();
		expertCheckBox = new CheckBox();
		readOnlyCheckBox = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,gap 0 0",
			// columns
			"[150:n,grow]",
			// rows
			"[150:n,grow,fill]" +
			"[center]"));

		//======== scrollPane ========
		{
			// A border on the bottom edge only separates the tree from the check box row.
			scrollPane.setBorder(new MatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")));

			//---- tree ----
			tree.setRootVisible(false);
			// The root is hidden, so root handles are shown to let the top-level properties
			// expand.
			tree.setShowsRootHandles(true);
			scrollPane.setViewportView(tree);
		}
		add(scrollPane, "cell 0 0,growx");

		//---- label1 ----
		label1.setText("Show:");
		add(label1, "cell 0 1,gapx 3");

		//---- expertCheckBox ----
		expertCheckBox.setMnemonicText("Expert Properties");
		// A non-focusable check box does not take keyboard focus from the combo box editor when
		// clicked.
		expertCheckBox.setFocusable(false);
		add(expertCheckBox, "cell 0 1,gapy 3 3");

		//---- readOnlyCheckBox ----
		readOnlyCheckBox.setMnemonicText("Read-only Properties");
		readOnlyCheckBox.setFocusable(false);
		add(readOnlyCheckBox, "cell 0 1,gapx null 3,gapy 3 3");
	}
}
