package com.garvodor;

/**
 * Resolver that provides a list of names and translates names into values.
 */
public interface NameResolver {
	/**
	 * Returns the name that is displayed for this resolver.
	 */
	public String getDisplayName();

	/**
	 * Translates a name into a value.
	 *
	 * @param name Name to translate.
	 */
	public String resolveValue(String name);

	/**
	 * Returns the names that this resolver provides.
	 *
	 * @see #resolveValue(java.lang.String)
	 */
	public String[] getChoices(FormProject project, BeanInfoLookup beanLookup);
}
