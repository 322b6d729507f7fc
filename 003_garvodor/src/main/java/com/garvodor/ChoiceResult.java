package com.garvodor;

import javax.swing.Icon;

/**
 * The result of a bean item.
 */
public class ChoiceResult {

	/**
	 * BeanEditDialog shows a text only for these four values.
	 */
	public static final int TYPE_COMPONENT = 0;
	public static final int TYPE_CONTAINER = 1;
	public static final int TYPE_WINDOW = 2;
	public static final int TYPE_NONVISUAL = 3;

	private String name;
	private Icon icon;
	private String description;
	private int type = TYPE_COMPONENT;		/* TYPE_COMPONENT, TYPE_CONTAINER, TYPE_WINDOW, or TYPE_NONVISUAL */
	private String className;

	private int version = 1;
	private PaletteBean parent;

	/**
	 * Constructs a new choice result.
	 * 
	 * @param name Name of the choice (or null for not provided).
	 * @param icon Icon of the choice (or null for not provided).
	 * @param description Description of the choice (or null for not provided).
	 * @param type Type of the choice.
	 * @param instantiatingClass Instantiated class.
	 */
	public ChoiceResult(String name, Icon icon, String description,
		int type, String instantiatingClass)
	{
		this.name = name;
		this.icon = icon;
		this.description = description;
		this.type = type;
		this.className = instantiatingClass;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param source The source palette item to copy.
	 */
	ChoiceResult(ChoiceResult source) {
		// The copy keeps version 1 and has no parent, so addItem accepts it.
		this.name = source.name;
		this.icon = source.icon;
		this.description = source.description;
		this.type = source.type;
		this.className = source.className;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (StringUtils.isEqual(this.name, name)) {
			return;
		}
		this.name = name;
		fireChange("name");
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		if (StringUtils.isEqual(this.icon, icon)) {
			return;
		}
		this.icon = icon;
		fireChange("icon");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		if (StringUtils.isEqual(this.description, description)) {
			return;
		}
		this.description = description;
		fireChange("description");
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		if (this.type == type) {
			return;
		}
		this.type = type;
		fireChange("type");
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		if (StringUtils.isEqual(this.className, className)) {
			return;
		}
		this.className = className;
		// The event property is "itemClassName", not "className"; listeners that check the
		// property name must use this string.
		fireChange("itemClassName");
	}

	int getVersion() {
		return version;
	}

	void setVersion(int version) {
		this.version = version;
	}

	private void fireChange(String property) {
		// Events reach listeners only when the item's bean is in a category; the index comes from
		// the item's current position in its bean.
		if (parent != null && parent.getCategory() != null) {
			parent.getCategory().fireEvent(6, parent, this, parent.indexOfItem(this), property);	/* item changed */
		}
	}

	public PaletteBean getParent() {
		return parent;
	}

	void setParent(PaletteBean category) {
		// Moving an item means detaching it first with null; attaching it again, even to the same
		// bean, throws.
		if (parent != null && category != null) {
			throw new IllegalStateException("Already attached " +
				"(current=\"" + parent.getLabel() + "\", " +
				"new=\"" + category.getLabel() + "\").");
		}
		this.parent = category;
	}
}
