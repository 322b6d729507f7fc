package com.garvodor;

/** The {@link PreferenceAccess} class gives access to the preferences of a design context.
 */
public class PreferenceAccess
{
	/** Gets the specified preference of the given design context.
	 *
	 * @param context the design context
	 * @param key the preferences key name
	 * @return the preferences value
	 */
	public static String getPreference( DesignContext context, String key )
	{
		// Context must not be null, or this throws NullPointerException.
		return context.getPreferences().get( key );
	}

	/** Set the specified preference of the given design context.
	 *
	 * @param context the design context
	 * @param key the preferences key name
	 * @param value the value to set
	 */
	public static void setPreference( DesignContext context, String key, boolean value )
	{
		// Only boolean values can be written through this class.
		context.getPreferences().putBoolean( key, value );
	}
}
