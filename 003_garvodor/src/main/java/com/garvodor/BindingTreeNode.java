/*
 * Lazily expanding tree node for one property. On construction it lists the property's
 * sub-properties, taken from a class resolved through the form model or else from the declared
 * type, and filters them by the editor's show settings and flag rules. Child nodes are created
 * only when the tree asks through loadChildren, or when findOrAddChild creates one by name. reset
 * re-applies the filters after the editor's settings change and drops the loaded children.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * A node in the property tree of {@link BindingChooserPanel}.
 */
class BindingTreeNode
	extends JTree.DynamicUtilTreeNode
{
	final Class<?> resolvedClass; // may be null
	private final PropertyInfo[] allChildren;
	private PropertyInfo[] visibleChildren;
	final BindingComboBox editor;

	BindingTreeNode(BindingComboBox editor, PropertyInfo property) {
		super(property, null);
		this.editor = editor;

		// Resolution is skipped in inverted-flag mode and when the form model or bean path is
		// missing; resolvedClass is null in those cases.
		resolvedClass = (editor.flagsInverted || editor.formModel == null || editor.beanPath == null)
			? null
			: BindingUtils.resolveBindingClass(editor.formModel, editor.beanPath, editor.rootClass, property.getName());

		allChildren = BindingUtils.getProperties(
			(resolvedClass != null) ? resolvedClass : property.getPropertyType(),
			(editor.formModel != null) ? editor.formModel.getFormModel() : null);

		computeVisibleChildren();
	}

	/**
	 * Keeps the sub-properties that pass both filters. A node with none is shown as a leaf because
	 * allowsChildren becomes false.
	 */
	private void computeVisibleChildren() {
		boolean isRoot = isRootProperty();

		var tmpVisibleChildren = new ArrayList<PropertyInfo>(allChildren.length);
		for (PropertyInfo child : allChildren) {
			if (isHiddenByMode(child) || isHiddenByFlags(child, isRoot))
				continue;

			tmpVisibleChildren.add(child);
		}

		visibleChildren = tmpVisibleChildren.toArray(new PropertyInfo[tmpVisibleChildren.size()]);

		setAllowsChildren(visibleChildren.length > 0);
	}

	PropertyInfo getProperty() {
		return (PropertyInfo) getUserObject();
	}

	@Override
	protected void loadChildren() {
		if (visibleChildren == null)
			return;

		// mark as loaded before adding children
		loadedChildren = true;

		boolean isRoot = isRootProperty();
		for (PropertyInfo child : visibleChildren) {
			if (isHiddenByMode(child) || isHiddenByFlags(child, isRoot))
				continue;

			add(new BindingTreeNode(editor, child));
		}
	}

	/**
	 * Preferred properties are never hidden here. Other expert or read-only properties are hidden
	 * unless the matching show setting is on.
	 */
	private boolean isHiddenByMode(PropertyInfo property) {
		return !property.isPreferred() && (
			(!editor.showExpert && property.isExpert()) ||
			(!editor.showReadOnly && property.isReadOnly()));
	}

	/**
	 * Example: flags 2 hides a property only directly under the root in inverted mode, and never
	 * in normal mode. Flags 1 hides it everywhere in normal mode, and only below the root in
	 * inverted mode.
	 */
	private boolean isHiddenByFlags(PropertyInfo property, boolean isRoot) {
		int flags = property.getFlags();
		if (editor.flagsInverted) {
			// hide at top level if READ_ONLY is set
			// hide on deeper levels if EXPERT is set
			if ((isRoot && (flags & BindingComboBox.FLAG_READ_ONLY) != 0) ||
				(!isRoot && (flags & BindingComboBox.FLAG_EXPERT) != 0))
				return true;
		} else {
			// hide if EXPERT is set
			if ((flags & BindingComboBox.FLAG_EXPERT) != 0)
				return true;
		}
		return false;
	}

	/**
	 * Matches the name given to the synthetic root in BindingChooserPanel.setRootClass.
	 */
	private boolean isRootProperty() {
		String propertyName = getProperty().getName();
		return "(root)".equals(propertyName);
	}

	/**
	 * Recomputes the visible children and discards the loaded child nodes.
	 */
	void reset() {
		// Clearing the loaded flag makes the next child access rebuild the nodes from the
		// recomputed visible list.
		computeVisibleChildren();

		removeAllChildren();

		// reset 'loaded' flag
		loadedChildren = false;
	}

	/**
	 * children() loads the visible children first, and those are searched before all
	 * sub-properties, hidden ones included, so a typed path can be selected even when the filters
	 * hide it. A new node is appended and announced to the tree model. Returns null when no
	 * sub-property has the given name.
	 */
	BindingTreeNode findOrAddChild(String name, DefaultTreeModel treeModel) {
		// find node in existing children
		for (Enumeration<?> e = children(); e.hasMoreElements();) {
			BindingTreeNode child = (BindingTreeNode)e.nextElement();
			if (name.equals(child.getProperty().getName()))
				return child;
		}

		// find property in all children
        for (PropertyInfo property : allChildren) {
            if (name.equals(property.getName())) {
                // allowsChildren must be true before add(), which otherwise throws for a node that
                // had no visible children.
                setAllowsChildren(true);
                BindingTreeNode child = new BindingTreeNode(editor, property);
                add(child);
                // Notifying the model lets a tree that is already displayed show the new node.
                treeModel.nodesWereInserted(this, new int[]{getChildCount() - 1});
                return child;
            }
        }
		return null;
	}
}
