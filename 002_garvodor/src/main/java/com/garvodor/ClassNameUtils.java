package com.garvodor;

/**
 * Tests on fully qualified class names (nested classes with '$'), as the palette's rename
 * collector needs them.
 */
class ClassNameUtils
{
	private ClassNameUtils() {
	}

	/**
	 * Whether className names a class nested in outerClassName ("a.B$C" in "a.B").
	 */
	static boolean isNestedClassOf( String className, String outerClassName ) {
		return className.length() > outerClassName.length() + 1
			&& className.charAt( outerClassName.length() ) == '$'
			&& className.startsWith( outerClassName );
	}

	/**
	 * Whether className names a class of the package ("a.b.C" in "a.b"), or, with subPackages,
	 * of one of its sub-packages too ("a.b.c.D" in "a.b").
	 */
	static boolean isInPackage( String className, String packageName, boolean subPackages ) {
		return className.length() > packageName.length() + 1
			&& className.charAt( packageName.length() ) == '.'
			&& (subPackages || className.indexOf( '.', packageName.length() + 1 ) < 0)
			&& className.startsWith( packageName );
	}
}
