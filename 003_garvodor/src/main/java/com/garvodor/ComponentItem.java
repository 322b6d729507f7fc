package com.garvodor;

/**
 * Represents an item (cell) in a grid-based form layout that contains a
 * value, a flag, and optional additional data.
 *
 * <p>This immutable class encapsulates a cell's state: the primary value,
 * a boolean flag, and optional extra data.
 */
public class ComponentItem {

	/**
	 * All fields are final. To change a cell, create a new item, for example with the copying
	 * constructor.
	 */
	private final Object value;
	private final boolean flag;
	private final Object extra;

	/**
	 * Creates a new ComponentItem with the given value and default properties.
	 *
	 * @param value the primary value of the item
	 */
	public ComponentItem(Object value) {
		this(value, false, null);
	}

	/**
	 * Creates a new ComponentItem with the given properties.
	 *
	 * @param value the primary value of the item
	 * @param flag the boolean flag
	 * @param extra optional additional data
	 */
	public ComponentItem(Object value, boolean flag, Object extra) {
		this.value = value;
		this.flag = flag;
		this.extra = extra;
	}

	/**
	 * Creates a new ComponentItem with a different value but the same flag
	 * and extra properties.
	 *
	 * @param item the item to copy properties from
	 * @param value the new value
	 */
	public ComponentItem(ComponentItem item, Object value) {
		// Only the value is replaced; the flag and extra come from item. A null item throws
		// NullPointerException.
		this(value, item.flag, item.extra);
	}

	/**
	 * Returns the primary value of this item.
	 *
	 * @return the value
	 */
	public Object getValue() { return value; }

	/**
	 * Returns the boolean flag for this item.
	 *
	 * @return the flag value
	 */
	public boolean isFlag() { return flag; }

	/**
	 * Returns the additional data associated with this item.
	 *
	 * @return the extra data, or null if none is present
	 */
	public Object getExtra() { return extra; }

}
