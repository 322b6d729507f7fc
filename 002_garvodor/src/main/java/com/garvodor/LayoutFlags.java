/*
 * Single-bit int constants, each named after its decimal value.
 */
package com.garvodor;

/**
 * Bit flag constants.
 */
interface LayoutFlags
{
	/**
	 * Each value is a distinct power of two, so flags combine with | and test with &, for example
	 * (FLAG_VALUE_1 | FLAG_VALUE_8) == 0x9.
	 */
	public static final int FLAG_VALUE_1 = 0x1;
	public static final int FLAG_VALUE_2 = 0x2;
	public static final int FLAG_VALUE_4 = 0x4;
	public static final int FLAG_VALUE_8 = 0x8;
	public static final int FLAG_VALUE_16 = 0x10;
	/**
	 * The sequence skips bits such as 0x20, 0x40, 0x100 and 0x800, so those have no constant here.
	 */
	public static final int FLAG_VALUE_128 = 0x80;
	public static final int FLAG_VALUE_512 = 0x200;
	public static final int FLAG_VALUE_1024 = 0x400;
	public static final int FLAG_VALUE_4096 = 0x1000;
	public static final int FLAG_VALUE_8192 = 0x2000;
	public static final int FLAG_VALUE_16384 = 0x4000;
	public static final int FLAG_VALUE_65536 = 0x10000;
	public static final int FLAG_VALUE_131072 = 0x20000;
	public static final int FLAG_VALUE_262144 = 0x40000;
	public static final int FLAG_VALUE_524288 = 0x80000;
	public static final int FLAG_VALUE_1048576 = 0x100000;
	public static final int FLAG_VALUE_2097152 = 0x200000;
	public static final int FLAG_VALUE_4194304 = 0x400000;
	public static final int FLAG_VALUE_8388608 = 0x800000;
	public static final int FLAG_VALUE_16777216 = 0x1000000;
}
