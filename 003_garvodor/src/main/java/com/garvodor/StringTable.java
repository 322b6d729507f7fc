package com.garvodor;

class StringTable {
	static final int NO_ALIGNMENT = 0;
	
	static final int NO_GROUP = 0;
	
	private static final String[] NONE_NAMES = {
		"(none)"
	};
	
	/**
	 * Indexed by the tag's high byte; tag 0 resolves to "(none)".
	 */
	private static final String[][] NAME_TABLE = {
		NONE_NAMES
	};

    // the high byte selects the table, the low byte the entry
    static String lookup(int tag) {
    	return NAME_TABLE[tag >> 8][tag & 0x00ff];
    }
}
