/*
 * Holds the fixed description of one component type: a numeric id, flags, key, category, label and
 * a long bit set, all final and set once in the constructor, plus a lazily cached hash of the
 * label. The class is abstract and package-private, so only subclasses in this package create
 * instances.
 */
package com.garvodor;

abstract class ComponentType
{
	final int typeId;
	final int flags;
	final String key;
	final String category;
	final String label;
	final long bits;
	int nameHash;

	ComponentType( int type, int flags, String key, String category, String name, long bits )
	{
		this.typeId = type;
		this.flags = flags;
		this.key = key;
		this.category = category;
		this.label = name;
		this.bits = bits;
	}

	// computed lazily from the label and cached
	int getNameHash()
	{
		// Zero marks "not computed yet", so if TextUtils.hash returns 0 for a label the hash is
		// recomputed on every call instead of being cached.
		if( nameHash == 0 )
		{
			nameHash = TextUtils.hash(label);
		}
		return nameHash;
	}

	final static int KIND_1 = 1;
	final static int KIND_3 = 3;
	final static int KIND_4 = 4;
	final static int KIND_5 = 5;
	final static int KIND_6 = 6;
	final static int KIND_7 = 7;
	final static int KIND_8 = 8;
	final static int KIND_9 = 9;
	final static int KIND_10 = 10;
	final static int KIND_11 = 11;
	final static int KIND_12 = 12;
	final static int KIND_15 = 15;
	final static int KIND_16 = 16;
	final static int KIND_17 = 17;
	final static int KIND_18 = 18;
	final static int KIND_19 = 19;
	final static int KIND_20 = 20;
	final static int FLAG_64 = 64;
	/**
	 * 1<<7 is 128; FLAG_129 and FLAG_130 set that same bit and add bit 0 or bit 1, giving 129 and
	 * 130.
	 */
	final static int FLAG_128 = 1<<7;
	final static int FLAG_129 = 1<<7|1;
	final static int FLAG_130 = 1<<7|2;
}
