package com.garvodor;

/**
 * Value holder for object type.
 *
 */
public class ObjectHolder<T> {
	/**
	 * Mutable box so a callee can hand an object back through a parameter.
	 */
	public T value;

	public ObjectHolder() {}

	public ObjectHolder(T value) {
		this.value = value;
	}
}
