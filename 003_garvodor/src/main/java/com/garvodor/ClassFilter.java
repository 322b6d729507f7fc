package com.garvodor;

/**
 * Reusable filter for classes.
 *
 * Instances of this class use a fixed set of AccessFlags as filter criteria. This class
 * serves as a predefined filter settings.
 */
public class ClassFilter
	implements AccessFlags
{
	/**
	 * A filter that selects java beans.
	 */
	public static final ClassFilter JAVA_BEAN = new ClassFilter( 65536, 0, null, null, "JavaBean" );

	/**
	 * A filter that selects classes.
	 */
	public static final ClassFilter CLASS_ONLY = new ClassFilter( 131072, 0, null, null, "class" );

	/**
	 * These fields are package-visible so wrappers such as TypeCategorizer and MaskedClassFilter
	 * can copy or check them.
	 */
	final int includeFlags;
	final int excludeFlags;
	final String superClassName;
	final String interfaceName;
	final String description;

	/**
	 * Constructor.
	 *
	 * @param includeFlags inclusion filter flags
	 * @param excludeFlags exclusion filter flags
	 * @param superClassName a fully qualified class name for a required super class
	 * @param interfaceName a fully qualified class name for a required interface
	 * @param description a short description of the filter
	 */
	public ClassFilter( int includeFlags, int excludeFlags, String superClassName,
		String interfaceName, String description )
	{
		this.includeFlags = includeFlags;
		this.excludeFlags = excludeFlags;
		this.superClassName = superClassName;
		this.interfaceName = interfaceName;
		this.description = description;
	}

	/**
	 * Test whether a class should be included in the filter result.
	 *
	 * @param modifiers AccessFlags for the current class to test
	 * @param className fully qualified name of a class
	 * @param index optional index number
	 * @return {@code true} for success
	 */
	@SuppressWarnings( "unused" )
	public boolean accepts( int modifiers, String className, int index ) {
		// The base filter adds no check of its own. Subclasses narrow the result beyond the flags
		// and required types.
		return true;
	}
}
