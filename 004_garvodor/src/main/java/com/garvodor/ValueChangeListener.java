package com.garvodor;

/**
 * Listener for value changes.
 *
 */
public interface ValueChangeListener {

	/**
	 * Called for value changes.
	 */
	public void onValueChanged( LayoutKey key, float newValue );

	/**
	 * Called for a change of key without a new float value.
	 */
	public void onChanged( LayoutKey key );
}
