package com.garvodor;

/** The {@link PreferenceAccess} class gives access to the component names of a design context:
 * it generates new names and checks names.
 */
public class PreferenceAccess
{
	/** Generates a new unique component name for a class in the given design context.
	 *
	 * @param context the design context
	 * @param key the class name of the new component
	 * @return the new component name
	 */
	public static String getPreference( DesignContext context, String key )
	{
		// Context must not be null, or this throws NullPointerException.
		return context.getNameValidator().generateName( key );
	}

	/** Checks a component name in the given design context; throws IllegalArgumentException
	 * with the reason if it is empty, already used, no identifier or a keyword.
	 *
	 * @param context the design context
	 * @param key the component name
	 * @param value whether "this" is allowed (for the root's children)
	 */
	public static void setPreference( DesignContext context, String key, boolean value )
	{
		context.getNameValidator().checkName( key, value );
	}
}
