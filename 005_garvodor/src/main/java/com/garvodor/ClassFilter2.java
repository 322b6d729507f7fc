package com.garvodor;

/** Filter for classes, used by the bean chooser and class search lists.
 */
public class ClassFilter2
	implements ClassAccessFlags
{
	/**
	 * Accepts everything: isAccessible is not overridden in these constants.
	 */
	public static final ClassFilter2 JAVA_BEAN = new ClassFilter2(65536, 0,
			null, null, "JavaBean" );

	public static final ClassFilter2 CLASS = new ClassFilter2( 131072, 0,
			null, null, "class" );

	/**
	 * Package-private so FilterAdapter can copy them into ClassNameFilter.
	 */
	final int accessFlags;
	final int excludeFlags;
	final String beanType;
	final String instanceType;
	final String description;

	public ClassFilter2( int accessFlags, int excludeFlags,
						String beanType, String instanceType, String howFilteredHelpTopic ) {
		this.accessFlags = accessFlags;
		this.excludeFlags = excludeFlags;
		this.beanType = beanType;
		this.instanceType = instanceType;
		// Stored from the last constructor argument.
		this.description = howFilteredHelpTopic;
	}

	/**
	 * Checks whether a class is accepted. Accepts everything by default.
	 */
	public boolean isAccessible( int accessFlags, String fullClassName ) {
		// Subclasses override this to narrow the accepted classes.
		return true;
	}
}
