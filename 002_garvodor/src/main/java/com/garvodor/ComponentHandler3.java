package com.garvodor;

import com.garvodor.model.FormComponent;

public interface ComponentHandler3
{
	/**
	 * These are the possible results of getModeFor.
	 */
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	public static final int MODE_THIRD = 2;

	/**
	 * Adds a listener.
	 */
	public void attach( ValueListener l );

	/**
	 * Removes a listener.
	 */
	public void detach( ValueListener l );

	/**
	 * Checks whether the given value is supported by this handler.
	 */
	public boolean isSupported(Object valueAdapter);

	/**
	 * Creates property items for the given component.
	 */
	public BindingHandle[] createItems(DesignContext designer, FormComponent component,
		Object valueAdapter);

	/**
	 * Same as {@link #createItems(DesignContext, FormComponent, Object)} but for
	 * multiple components.
	 */
	public BindingHandle[] createItemsForAll(DesignContext designer, FormComponent[] components,
		Object[] valueAdapters);

	/**
	 * Returns the mode for the given event.
	 */
	public int getModeFor(FormChangeEvent e);
}
