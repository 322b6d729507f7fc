/*
 * Resolves an int offset into one action text held in a sparse table of string rows. The high byte
 * picks the row and the low byte picks the slot within it. applyTo hands five consecutive slots to
 * an action's configure call, so a row's first five slots are a name plus four further texts,
 * mostly null here. Slots past the fifth, such as slot 6, hold texts read on their own through
 * lookup or format.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Table of action texts, addressed by offset (row in the high byte,
 * column in the low byte).
 *
 */
class ActionTexts2
{
	static final int TEXT_OFFSET_0 = 0;
	static final int TEXT_OFFSET_1 = 256;
	static final int TEXT_OFFSET_2 = 512;
	static final int TEXT_OFFSET_3 = 768;
	static final int TEXT_OFFSET_4 = 1024;
	static final int TEXT_OFFSET_5 = 1280;
	/**
	 * The value is 11 shifted left by 8, so it addresses row 11 of the table (NEST_TEXTS), not row
	 * 6.
	 */
	static final int TEXT_OFFSET_6 = 2816;

	// 0
	private static final String[] LAYOUT_TEXTS = {
		"Set Layout Manager", null, null, null, null, null
	};

	// 1
	// 2
	private static final String [] EVENT_TEXTS = {
		"Add Event Handler", null, null, null, null, null
	};

	// 3
	static final int TEXT_LABEL_FOR = TEXT_OFFSET_3+6;
	private static final String[] LABEL_FOR_TEXTS = {
		"Set labelFor", null, null, null, null, null,
		"(none)"
	};

	// 4
	private static final String[] CONTAINER_TEXTS = {
		"Design Container", null, null, null, null
	};

	// 5
	private static final String[] GOTO_TEXTS = {
		"Go to Method", null, null, null, null, null
	};

	// 11
	static final int TEXT_NEST       = TEXT_OFFSET_6+6;
	private static final String[] NEST_TEXTS = {
		"Nest in Container", null, null, null, null, null,
		"Nest in {0}"
	};

	private static final String[][] TEXT_TABLE = {
		LAYOUT_TEXTS,
		null,
		EVENT_TEXTS,
		LABEL_FOR_TEXTS,
		CONTAINER_TEXTS,
		GOTO_TEXTS,
		null,
		null,
		null,
		null,
		null,
		NEST_TEXTS,
	};

	static String lookup( int offset ) {
		// Example: TEXT_NEST is 2816+6 = 2822; 2822>>8 = 11 and 2822&0xff = 6, giving "Nest in
		// {0}". An offset whose row is null, such as 256, throws NullPointerException, and a slot
		// past the row's length throws ArrayIndexOutOfBoundsException.
		return TEXT_TABLE[offset>>8][offset&0xff];
	}

	static String format( int offset, Object... params ) {
		return MessageFormat.format( lookup( offset ), params );
	}

	static void applyTo( BaseAction action, int offset ) {
		// For TEXT_OFFSET_3 this passes "Set labelFor" and four nulls; the "(none)" text in slot 6
		// lies outside the five slots read here.
		action.configure(
			lookup( offset ),
			lookup( offset+1 ),
			lookup( offset+2 ),
			lookup( offset+3 ),
			lookup( offset+4 ) );
	}
}
