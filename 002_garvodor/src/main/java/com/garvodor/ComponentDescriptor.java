/*
 * Holds a kind code, flags, name, owner, descriptor string and a long value in final fields. It
 * also holds one size figure derived from the descriptor, which JavaType computes on first request
 * and which is then cached in a mutable field.
 */
package com.garvodor;

abstract class ComponentDescriptor
{
	static final int KIND_7 = 7;
	static final int KIND_9 = 9;
	static final int KIND_10 = 10;
	static final int KIND_11 = 11;
	static final int KIND_8 = 8;
	static final int KIND_3 = 3;
	static final int KIND_4 = 4;
	static final int KIND_5 = 5;
	static final int KIND_6 = 6;
	static final int KIND_12 = 12;
	static final int KIND_1 = 1;
	static final int KIND_15 = 15;
	static final int KIND_16 = 16;
	static final int KIND_17 = 17;
	static final int KIND_18 = 18;
	static final int KIND_19 = 19;
	static final int KIND_20 = 20;
	static final int KIND_64 = 64;
	static final int KIND_128 = 128;
	static final int KIND_129 = 129;
	static final int KIND_130 = 130;

	final int kind;
	final int flags;
	final String name;
	final String owner;
	final String descriptor;
	final long value;

	/** Lazily computed from the descriptor; 0 means not yet computed. */
	int argumentsAndReturnSizes;

	ComponentDescriptor( int kind, int flags, String name, String owner, String descriptor, long value )
	{
		this.kind = kind;
		this.flags = flags;
		this.name = name;
		this.owner = owner;
		this.descriptor = descriptor;
		this.value = value;
	}

	/**
	 * Returns the cached figure, computing it from descriptor on the first call. A computed result
	 * of 0 cannot be told apart from "not computed", so it would be recomputed on each call.
	 */
	int getArgumentsAndReturnSizes() {
		if( argumentsAndReturnSizes == 0 )
			argumentsAndReturnSizes = JavaType.computeArgumentsAndReturnSizes( descriptor );
		return argumentsAndReturnSizes;
	}
}
