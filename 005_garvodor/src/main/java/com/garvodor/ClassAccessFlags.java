package com.garvodor;

/**
 * Class access flags and additional marker flags.
 */
interface ClassAccessFlags
{
	int PUBLIC = 0x0001;
	int PRIVATE = 0x0002;
	int PROTECTED = 0x0004;
	int STATIC = 0x0008;
	int FINAL = 0x0010;

	int VARARGS = 0x0080;

	int INTERFACE = 0x0200;
	int ABSTRACT = 0x0400;

	int SYNTHETIC = 0x1000;

	int ANNOTATION = 0x2000;
	int ENUM = 0x4000;

	int MANDATED = 0x1_0000;
	int MODULE = 0x2_0000;

	int RECORD = 0x4_0000;

	int SEALED = 0x8_0000;

	int DEPRECATED = 0x10_0000;

	//---- additional marker flags ----

	int DEPRECATED_MARKER = 0x20_0000;
	int SYNTHETIC_MARKER = 0x40_0000;
	int BRIDGE_MARKER = 0x80_0000;

	/**
	 * Marker for classes that reference the DesignCreate annotation.
	 */
	int ACC_MARKER = 0x100_0000;
}
