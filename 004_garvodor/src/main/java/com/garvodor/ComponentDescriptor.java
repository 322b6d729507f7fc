/*
 * Base type for descriptors that are fixed at construction. Each carries a type id, group id,
 * label, name, signature and timestamp, plus a hash of the signature that is computed lazily.
 */
package com.garvodor;

abstract class ComponentDescriptor
{
	final int typeId;
	final int groupId;
	final String label;
	final String name;
	final String signature;
	final long timestamp;
	/**
	 * The only field that changes after construction; getSignatureHash fills it on its first call
	 * and returns it afterwards.
	 */
	int cachedHash;

	static final int TYPE_CODE_7 = 7;
	static final int TYPE_CODE_9 = 9;
	static final int TYPE_CODE_10 = 10;
	static final int TYPE_CODE_11 = 11;
	static final int TYPE_CODE_8 = 8;
	static final int TYPE_CODE_3 = 3;
	static final int TYPE_CODE_4 = 4;
	static final int TYPE_CODE_5 = 5;
	static final int TYPE_CODE_6 = 6;
	static final int TYPE_CODE_12 = 12;
	static final int TYPE_CODE_1 = 1;
	static final int TYPE_CODE_15 = 15;
	static final int TYPE_CODE_16 = 16;
	static final int TYPE_CODE_17 = 17;
	static final int TYPE_CODE_18 = 18;
	static final int TYPE_CODE_19 = 19;
	static final int TYPE_CODE_20 = 20;
	static final int TYPE_CODE_64 = 64;
	static final int TYPE_CODE_128 = 128;
	static final int TYPE_CODE_129 = 129;
	static final int TYPE_CODE_130 = 130;

	/**
	 * Stores each argument as given, without checking it, so null strings are kept.
	 */
	ComponentDescriptor( final int typeId, final int groupId, final String label, final String name, final String signature, final long timestamp ) {
		this.typeId = typeId;
		this.groupId = groupId;

		this.label = label;
		this.name = name;
		this.signature = signature;
		this.timestamp = timestamp;
	}

	// computed lazily and cached; zero means not yet computed
	int getSignatureHash() {
		// If the signature's hash is itself zero, this check stays true and the hash is recomputed
		// on every call.
		if( cachedHash == 0 ) {
			cachedHash = Hashes.hashOf( signature );
		}
		return cachedHash;
	}
}
