package com.garvodor;

/**
 * Flags of the {@code access_flags} items (see Java VM specification: class file format)
 * and additional <em>fake</em> flags set by {@link ClassFileScanner}.
 */
interface AccessFlags
{
	/**
	 * Values up to 0x4000 mirror the 16-bit JVM access_flags bits. The fake flags start at
	 * 0x00010000 so they never collide with them.
	 */
	int ACC_PUBLIC       = 0x0001;
	int ACC_PRIVATE      = 0x0002;
	int ACC_PROTECTED    = 0x0004;
	int ACC_STATIC       = 0x0008;
	int ACC_FINAL        = 0x0010;
	/**
	 * On methods the JVM uses this same bit for varargs, and BAD_MEMBER_FLAGS tests it on
	 * constructors.
	 */
	int ACC_TRANSIENT    = 0x0080; // fields
	int ACC_INTERFACE    = 0x0200; // classes
	int ACC_ABSTRACT     = 0x0400; // classes and methods
	int ACC_SYNTHETIC    = 0x1000;
	int ACC_ANNOTATION   = 0x2000; // classes
	int ACC_ENUM         = 0x4000; // classes and fields

	/** <em>fake</em> flag for public concrete classes (top level or static nested) with a public no-arg constructor */
	int INSTANTIABLE     = 0x00010000;
	/** <em>fake</em> flag for classes that are neither interfaces, annotations nor enums */
	int REGULAR_CLASS    = 0x00020000;

	/** <em>fake</em> flag for static nested classes */
	int NESTED_STATIC    = 0x00040000;
	/** <em>fake</em> flag for non-static nested classes */
	int NESTED_INNER     = 0x00080000;

	/** <em>fake</em> flag for classes with a no-arg constructor */
	int NO_ARG_CONSTRUCTOR = 0x00100000;
	/** <em>fake</em> flag for a public no-arg constructor */
	int ANNOTATION_PUBLIC= 0x00200000;
	/** <em>fake</em> flag for a protected no-arg constructor */
	int ANNOTATION_PROTECTED=0x00400000;
	/** <em>fake</em> flag for a private no-arg constructor */
	int ANNOTATION_PRIVATE=0x00800000;

	/** <em>fake</em> flag for classes whose class file references the {@code @DesignCreate} annotation */
	int FLAG_DESIGN_CREATE=0x01000000;
}
