/*
 * Immutable value carrying an enabled flag and an extra object.
 */
package com.garvodor;

/**
 * A value with an enabled flag and extra data.
 */
public class TaggedValue {

	private final Object value;
	private final boolean enabled;
	private final Object extra;

	public TaggedValue(Object value) {
		// Defaults to disabled with no extra data.
		this(value, false, null);
	}

	public TaggedValue(Object value, boolean enabled, Object extra) {
		this.value = value;
		this.enabled = enabled;
		this.extra = extra;
	}

	/**
	 * Copies the flag and extra data from another TaggedValue but replaces its value.
	 */
	public TaggedValue(TaggedValue taggedValue, Object value) {
		this(value, taggedValue.enabled, taggedValue.extra);
	}

	public Object getValue() {
		return value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Object getExtra() {
		return extra;
	}
}
