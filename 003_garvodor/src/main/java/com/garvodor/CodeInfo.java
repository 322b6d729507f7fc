/*
 * Mutable holder whose kind field, one of the KIND_* constants, tells which other fields an
 * instance carries. Each init method sets kind and name plus its own group of fields; those for
 * kinds 11 to 14 also point items at the shared JavaSourceParser.emptyStrings array. No init
 * clears fields it does not set, so reusing an instance for another kind leaves earlier values in
 * place.
 */
package com.garvodor;

class CodeInfo {
	static final int KIND_SINGLE = 1;
	static final int KIND_PAIR = 2;
	static final int KIND_TRIPLE = 3;
	static final int KIND_NAMED_10 = 0xa;
	static final int KIND_NAMED_11 = 0xb;
	static final int KIND_NAMED_12 = 0xc;
	static final int KIND_NAMED_13 = 0xd;
	static final int KIND_NAMED_14 = 0xe;
	static final int KIND_NAMED_15 = 0xf;
	static final int FLAG_SIMPLE = 0x1;
	static final int FLAG_NINE = 0x9;
	static final int FLAG_TEN = 0xa;
	static final int FLAG_NINETEEN = 0x13;

	// kind is one of the KIND_* constants and tells which fields are set
	int kind;
	String name;
	String first;
	String second;
	String third;
	String owner;
	String other;
	/**
	 * Instances of kinds 11 to 14 all share the one emptyStrings array object, so writing into it
	 * through one instance would change it for all.
	 */
	String[] items;
	String[] values;
	String lastArg;
	String extra;
	String extraOther;


	/**
	 * Sets first only; second, third and the other fields keep whatever an earlier init left.
	 */
	void initSingle( String name, String first ) {
		this.kind = KIND_SINGLE;
		this.name = name;
		this.first = first;
	}

	void initPair( String name, String second ) {
		this.kind = KIND_PAIR;
		this.name = name;
		this.second = second;
	}

	void initTriple( String name, String third ) {
		this.kind = KIND_TRIPLE;
		this.name = name;
		this.third = third;
	}

	void initWithItems( String name, String owner, String other, String[] items ) {
		this.kind = KIND_NAMED_10;
		this.name = name;
		this.owner = owner;
		this.other = other;
		this.items = items;
	}

	void initWithRange( String name, String owner, String other, String extra, String extraOther ) {
		this.kind = KIND_NAMED_11;
		this.name = name;
		this.owner = owner;
		this.other = other;
		this.items = JavaSourceParser.emptyStrings;
		this.extra = extra;
		this.extraOther = extraOther;
	}

	void initWithWidth( String name, String owner, String lastArg ) {
		this.kind = KIND_NAMED_12;
		this.name = name;
		this.owner = owner;
		this.lastArg = lastArg;
		this.items = JavaSourceParser.emptyStrings;
	}

	void initWithBounds( String name, String owner, String extra, String extraOther ) {
		this.kind = KIND_NAMED_13;
		this.name = name;
		this.owner = owner;
		this.items = JavaSourceParser.emptyStrings;
		this.extra = extra;
		this.extraOther = extraOther;
	}

	void initWithExtent( String name, String owner, String extra, String extraOther ) {
		this.kind = KIND_NAMED_14;
		this.name = name;
		this.owner = owner;
		this.items = JavaSourceParser.emptyStrings;
		this.extra = extra;
		this.extraOther = extraOther;
	}

	/**
	 * Both arrays are kept as given, not copied, and their lengths are not compared.
	 */
	void initWithArrays( String name, String owner, String[] items, String[] values ) {
		this.kind = KIND_NAMED_15;
		this.name = name;
		this.owner = owner;
		this.items = items;
		this.values = values;
	}
}
