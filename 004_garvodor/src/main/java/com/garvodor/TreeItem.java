package com.garvodor;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * An item in a tree model.
 */
public class TreeItem {
	private String id;
	private String name;
	private Icon icon;
	private String description;
	private boolean hidden;

	/**
	 * Starts at 1. The copy constructor does not carry depth over.
	 */
	private int depth = 1;

	private final ArrayList<ComponentTemplate> children = new ArrayList<>();

	private TreeItemModel model;

	/**
	 * Creates a tree item with the given id and empty name.
	 *
	 * @param id  the item id
	 */
	public TreeItem(String id) {
		this.id = id;
	}

	/**
	 * Creates a tree item with the given properties.
	 *
	 * @param id  		the item id
	 * @param name 		the item name
	 * @param icon		the item icon
	 * @param description	the item description
	 */
	public TreeItem(String id, String name, Icon icon, String description) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.description = description;
	}

	/**
	 * Creates a copy of a tree item and its children.
	 *
	 * @param other  	the item to copy
	 */
	TreeItem(TreeItem other) {
		// copy properties
		id = other.id;
		name = other.name;
		icon = other.icon;
		description = other.description;
		// model and depth are not copied, so the copy starts detached.
		hidden = other.hidden;

		// copy children
		int count = other.getChildCount();
		children.ensureCapacity(count);
		// Children are copied through ComponentTemplate's copy constructor, not shared.
		for (int i = 0; i < count; i++)
			addChild(new ComponentTemplate(other.getChild(i)), -1);
	}

	/**
	 * Returns the item id.
	 *
	 * @return the item id
	 */
	public String getId() {
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the item name.
	 *
	 * @return the item name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the item name.
	 *
	 * @param name	the item name
	 */
	public void setName(String name) {
		// When the values count as equal, no change event is fired.
		if (Pe.safeEquals(this.name, name))
			return;

		this.name = name;
		fireChanged("name");
	}

	/**
	 * Returns the item display name.
	 *
	 * @return the item name
	 */
	public String getDisplayName() {
		String n = name;
		if (hidden)
			n += ItemMessages.get(0);
		return n;
	}

	/**
	 * Returns the item icon.
	 *
	 * @return the item icon
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Sets the item icon.
	 *
	 * @param icon	the item icon
	 */
	public void setIcon(Icon icon) {
		if (Pe.safeEquals(this.icon, icon))
			return;

		this.icon = icon;
		fireChanged("icon");
	}

	/**
	 * Returns the item description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the item description.
	 *
	 * @param description	the description
	 */
	public void setDescription(String description) {
		if (Pe.safeEquals(this.description, description))
			return;

		this.description = description;
		fireChanged("description");
	}

	/**
	 * Returns whether the item is hidden.
	 *
	 * @return whether the item is hidden
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Sets whether the item is hidden.
	 *
	 * @param hidden	whether the item is hidden
	 */
	public void setHidden(boolean hidden) {
		if (this.hidden == hidden)
			return;

		this.hidden = hidden;
		fireChanged("hidden");
	}

	int getDepth() {
		return depth;
	}

	void setDepth(int depth) {
		this.depth = depth;
	}

	public int getChildCount() {
		return children.size();
	}

	public ComponentTemplate getChild(int index) {
		return children.get(index);
	}

	public ComponentTemplate[] getChildren() {
		// Returns a new array, so changing it leaves the children list untouched.
		return children.toArray(new ComponentTemplate[children.size()]);
	}

	public int indexOfChild(ComponentTemplate node) {
		return children.indexOf(node);
	}

	/**
	 * Adds a child item to this item.
	 *
	 * @param node	the child item
	 * @param index	the position, or a negative value to append
	 */
	public void addChild(ComponentTemplate node, int index) {
		// The node is attached before insertion. A negative index appends, and the event reports
		// the actual position.
		node.attachTo(this);
		if (index < 0) {
			index = children.size();
			children.add(node);
		} else
			children.add(index, node);

		// Events are fired only while this item is attached to a model.
		if (model != null)
			model.fireEvent(4, this, node, index, null);
	}

	/**
	 * Removes a child from this item.
	 *
	 * @param node	the child item
	 */
	public void removeChild(ComponentTemplate node) {
		int index = children.indexOf(node);
		// Removing a node that isn't a child does nothing and fires no event.
		if (index < 0)
			return;

		children.remove(index);
		// Detached only after removal, the reverse order of addChild.
		node.attachTo(null);

		if (model != null)
			model.fireEvent(5, this, node, index, null);
	}

	private void fireChanged(String key) {
		if (model != null)
			model.fireEvent(3, this, null, model.indexOf(this), key);
	}

	public TreeItemModel getModel() {
		return model;
	}

	void attach(TreeItemModel newModel) {
		// An item belongs to at most one model, so attach null before attaching elsewhere.
		// Re-attaching to the same model also throws.
		if (model != null && newModel != null)
			throw new IllegalStateException("Already attached (current=\"" + model.getName() + "\", new=\"" + newModel.getName() + "\").");

		model = newModel;
	}
}
