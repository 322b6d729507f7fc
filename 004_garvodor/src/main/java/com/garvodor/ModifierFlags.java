/*
 * Named int constants, each a single power of two, so they can be OR-ed into one mask and tested
 * with &. Several positions are not defined, for example 32, 64, 256, 2048 and 32768.
 */
package com.garvodor;

/**
 * Bit flags.
 *
 */
interface ModifierFlags {

	public static final int BIT_1		= 1;
	public static final int BIT_2		= 2;
	public static final int BIT_4		= 4;
	public static final int BIT_8		= 8;
	public static final int BIT_16		= 16;
	public static final int BIT_128		= 128;
	public static final int BIT_512		= 512;
	public static final int BIT_1024	= 1024;
	public static final int BIT_4096	= 4096;
	public static final int BIT_8192	= 8192;
	public static final int BIT_16384	= 16384;
	public static final int BIT_65536	= 65536;
	public static final int BIT_131072	= 131072;
	public static final int BIT_262144	= 262144;
	public static final int BIT_524288	= 524288;
	public static final int BIT_1048576	= 1048576;
	public static final int BIT_2097152	= 2097152;
	public static final int BIT_4194304	= 4194304;
	public static final int BIT_8388608	= 8388608;
	/**
	 * The highest one is bit 24, so any mask of these stays positive in an int.
	 */
	public static final int BIT_16777216= 16777216;
}
