/*
 * Holds one palette group: an internal id, a display label, icon, description, hidden flag,
 * version and an ordered list of ChoiceResult items. Each public setter returns early on an equal
 * value and otherwise reports a change through the owning PaletteCategory, if one is attached.
 * Adding and removing items report through that same category, with the item's index. Both this
 * bean and its items can be attached to only one parent at a time, and a second attach throws
 * IllegalStateException.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * A palette bean (which can have multiple JavaBeans).
 * <p>
 * To be precise, the bean contained in the category is the category as
 * displayed in the palette.
 * 
 */
public class PaletteBean {

	private String name;		/* internal id */
	private String label;		/* display name */
	private Icon icon;
	private String description;
	private boolean hidden;
	private int version = 1;

	private final ArrayList<ChoiceResult> items = new ArrayList<>();

	private PaletteCategory category;

	public PaletteBean(String name) {
		this.name = name;
	}

	public PaletteBean(String name, String label, Icon icon, String description) {
		this.name = name;
		this.label = label;
		this.icon = icon;
		this.description = description;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param source The source palette bean to copy.
	 */
	PaletteBean(PaletteBean source) {
		this.name = source.name;
		this.label = source.label;
		this.icon = source.icon;
		this.description = source.description;
		this.hidden = source.hidden;

		// Each item is copied with ChoiceResult's copy constructor and then attached to this bean.
		// This bean has no category yet, so the additions fire no events.
		int size = source.getItemCount();
		items.ensureCapacity(size);

		for (int i = 0; i < size; i++) {
			ChoiceResult item = source.getItem(i);
			addItem(new ChoiceResult(item), -1);
		}
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		if (StringUtils.isEqual(this.label, label)) {
			return;
		}
		this.label = label;
		fireChange("name");
	}

	/**
	 * Returns the name of the palette bean, with a hidden suffix when
	 * the bean is hidden.
	 * 
	 * @return Name of the palette bean.
	 */
	public String getDisplayName() {
		// With the label "Swing" and hidden set, the display name is "Swing (hidden)". A null
		// label would give "null (hidden)".
		String display = label;
		if (hidden) {
			display += PaletteResources.getString(PaletteResources.hiddenSuffixBase + 0);
		}
		return display;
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

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		if (this.hidden == hidden) {
			return;
		}
		this.hidden = hidden;
		fireChange("hidden");
	}

	int getVersion() {
		return version;
	}

	void setVersion(int version) {
		this.version = version;
	}

	public int getItemCount() {
		return items.size();
	}

	public ChoiceResult getItem(int index) {
		return items.get(index);
	}

	public ChoiceResult[] getItems() {
		return items.toArray(new ChoiceResult[items.size()]);
	}

	public int indexOfItem(ChoiceResult item) {
		return items.indexOf(item);
	}

	public void addItem(ChoiceResult item, int index) {
		// The parent is attached first, so an item that already has a parent throws before the
		// list is changed.
		item.setParent(this);
		if (index < 0) {
			// A negative index appends, and the event reports the real position; with three items,
			// the index becomes 3.
			index = items.size();
			items.add(item);
		} else {
			items.add(index, item);
		}
		if (category != null) {
			category.fireEvent(4, this, item, index, null);	/* item added */
		}
	}

	public void removeItem(ChoiceResult item) {
		// An item that is not in the list is ignored without an event. The index is taken before
		// removal, so listeners get the former position.
		int index = items.indexOf(item);
		if (index < 0) {
			return;
		}
		items.remove(index);
		item.setParent(null);
		if (category != null) {
			category.fireEvent(5, this, item, index, null);	/* item removed */
		}
	}

	private void fireChange(String property) {
		if (category != null) {
			// The event carries this bean's current position within its category and no item.
			category.fireEvent(3, this, null, category.indexOfBean(this), property);	/* bean changed */
		}
	}

	public PaletteCategory getCategory() {
		return category;
	}

	void setCategory(PaletteCategory category) {
		// Passing null always detaches. Attaching to a second category without detaching first
		// throws.
		if (this.category != null && category != null) {
			throw new IllegalStateException("Already attached " +
				"(current=\"" + this.category.getName() + "\", " +
				"new=\"" + category.getName() + "\").");
		}
		this.category = category;
	}
}
