/*
 * Looks up user-interface texts by integer id, where the high byte picks a row of ALL_TEXTS and
 * the low byte an entry in it. applyTexts hands an action the first five entries of a group, and
 * formatText fills {0}-style placeholders through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

class ActionTexts {
	static final int GROUP_0 = 0 << 8;
	static final int GROUP_1 = 1 << 8;
	static final int GROUP_2 = 2 << 8;
	static final int GROUP_LABEL_FOR = 3 << 8;
	static final int GROUP_EVENT = 5 << 8;
	static final int GROUP_NEST = 11 << 8;
	/**
	 * Worked id: 3 << 8 + 6 = 774, which getText resolves to ALL_TEXTS[3][6], the "(none)" text;
	 * NEST_IN_CONTAINER picks "Nest in {0}" the same way.
	 */
	static final int LABEL_FOR = GROUP_LABEL_FOR + 6;
	static final int NEST_IN_CONTAINER = GROUP_NEST + 6;

	// high byte of an id is the group index, low byte the index within the group
	private static final String[][] ALL_TEXTS = new String[][] {

		// group 0
		new String[] { "Set Layout Manager", null, null, null, null, null
		},

		// group 1
		null,

		// group 2
		new String[] { "Add Event Handler", null, null, null, null, null
		},

		// group 3
		new String[] { "Set labelFor", null, null, null, null, null, "(none)"
		},

		// group 4
		null,

		// group 5
		new String[] { "Go to Method", null, null, null, null, null
		},

		// groups 6 - 10
		null, null, null, null, null,

		// group 11
		new String[] { "Nest in Container", null, null, null, null, null, "Nest in {0}"
		},
	};

	static String getText( int id ) {
		// An id in group 1, 4 or 6 to 10 reaches a null row and throws NullPointerException, and
		// an index past the row's length throws ArrayIndexOutOfBoundsException.
		return ALL_TEXTS[id >> 8][id & 0xff];
	}

	static String formatText( int id, Object... args ) {
		return MessageFormat.format( getText( id ), args );
	}

	static void applyTexts( BaseAction action, int groupId ) {
		action.configure(
			getText( groupId ),
			getText( groupId + 1 ),
			getText( groupId + 2 ),
			getText( groupId + 3 ),
			getText( groupId + 4 ) );
	}
}
