package com.garvodor;

/**
 * Provide simple shared access to the property store of an {@link DesignContext}.
 */
public class PropertyAccess {
	/**
	 * Return the value stored for the specified key.
	 *
	 * @param key The property to locate
	 */
	public static String getProperty(DesignContext action, String key)
	{ return action.getPropertyStore().getValue(key); }

	/** Save the specified value using the specified action's property store */
	public static void setProperty(DesignContext action, String key, boolean value)
	{ action.getPropertyStore().putValue(key, value); }
}
