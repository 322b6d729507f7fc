/*
 * Holds label strings in tables reached through int keys: the high byte picks a table in
 * LABEL_TABLES and the low byte an entry. setActionLabels reads five consecutive entries from a
 * base key to configure an action.
 */
package com.garvodor;

import java.text.MessageFormat;

class MessageTable2
{
	/**
	 * Group bases step by 256, so each one selects the next table at entry 0.
	 */
	static final int LAYOUT_GROUP_BASE = 0;
	static final int LAYOUT_GROUP_1 = 256;
	static final int LAYOUT_GROUP_2 = LAYOUT_GROUP_1 + 256;
	static final int LAYOUT_GROUP_3 = LAYOUT_GROUP_2 + 256;
	static final int LAYOUT_GROUP_4 = LAYOUT_GROUP_3 + 256;
	static final int LAYOUT_GROUP_5 = LAYOUT_GROUP_4 + 256;
	static final int LAYOUT_GROUP_6 = 2816;

	private static final String[] LAYOUT_LABELS = {
		"Set Layout Manager",
		null,
		null, null, null, null
	};

	private static final String[] EVENT_LABELS = {
		"Add Event Handler",
		null,
		null, null, null,
		null
	};

	/**
	 * 768 + 6 = 774, which is table 3 entry 6, "(none)".
	 */
	static final int LABEL_FOR_CODE = LAYOUT_GROUP_3 + 6;

	private static final String[] LABEL_FOR_LABELS = {
		"Set labelFor",
		null,
		null, null, null,
		null,
		"(none)"
	};

	private static final String[] DESIGN_LABELS = {
		"Design Container",
		null,
		null, null, null
	};

	private static final String[] METHOD_LABELS = {
		"Go to Method",
		null,
		null, null, null,
		null
	};

	/**
	 * 2816 + 6 = 2822, which is table 11 entry 6, "Nest in {0}".
	 */
	static final int NEST_CODE = LAYOUT_GROUP_6 + 6;

	private static final String[] NEST_LABELS = {
		"Nest in Container",
		null,
		null, null, null,
		null,
		"Nest in {0}"
	};


	private static final String[][] LABEL_TABLES = {
		LAYOUT_LABELS, null, EVENT_LABELS, LABEL_FOR_LABELS,
		DESIGN_LABELS, METHOD_LABELS, null, null, null, null,
		null, NEST_LABELS
	};

	// high byte selects the table, low byte the entry
	static String getString( int key ) {
		// A null table slot or an entry past the end of a table throws instead of returning null.
		return LABEL_TABLES[key >> 8][key & 0xFF];
	}

	static String formatString( int key, Object... args ) {
		// E.g. NEST_CODE with "panel1" gives "Nest in panel1".
		return MessageFormat.format( getString( key ), args );
	}

	static void setActionLabels( BaseAction action, int baseKey ) {
		action.configure(
			getString( baseKey ),
			getString( baseKey + 1 ),
			getString( baseKey + 2 ),
			getString( baseKey + 3 ),
			getString( baseKey + 4 ) );
	}
}
