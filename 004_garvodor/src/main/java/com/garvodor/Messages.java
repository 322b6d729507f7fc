/*
 * Holds message strings in three tables and looks them up by an int key whose high byte selects
 * the table and low byte the index within it. getMessage splits the key, formatMessage fills
 * MessageFormat placeholders such as {0}, and showMessages hands five consecutive entries to an
 * action's setTexts.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Message definition and access class.
 *
 */
class Messages
{
	/**
	 * Module codes occupy the high byte, so adding a type keeps the module; BINDING is 512,
	 * selecting table 2.
	 */
	static final int			// module
		MORPH =					0,
		ACTION =				1 << 8,
		BINDING =				2 << 8;

	/**
	 * Type codes are indexes within a table; the plain numbers address the morph table because
	 * MORPH is 0, while FAILED and POPUP_MENU_HINT are 512 and 513, entries 0 and 1 of the binding
	 * table.
	 */
	static final int			// type
		BEAN =					6,
		SELECTED =				7,
		DESCRIPTION =			8,
		TO_TEMPLATE =			9,
		LAYOUT_REQUIERED =		10,
		FAILED_SELECTED =		12,
		FAILED_ALL =			13,
		CONTAINER_NONCONTAINER = 14,
		NONTOP_WINDOW =			15,
		NONTOP_NONVISUAL =		16,
		CONTAINER_NONVISUAL =	17,
		SCROLLPANE =			18,
		SPLITPANE =				19,
		MENUBAR =				20,
		REMOVED_PROPERTY =		21,
		REMOVED_EVENT =			22,
		REMOVED_MENUBAR =		23,

		FAILED =				BINDING + 0,
		POPUP_MENU_HINT =		BINDING + 1;

	/**
	 * Entry order must match the type constants, with null filling unused slots so each string
	 * sits at its index; BEAN, 6, maps to "Morph Bean".
	 */
	private static final String[] MORPH_MESSAGES = {
								"Morph Bean...",
		/*unused*/				null,
		/*unused*/				null,
		/*unused*/				null,
		/*unused*/				null,
		/*unused*/				null,
		/*BEAN*/				"Morph Bean",
		/*SELECTED*/			"Morph selected components",
		/*DESCRIPTION*/			"Select the class name of a JavaBean that you want to morph to.",
		/*TO_TEMPLATE*/			"Morph to {0}",
		/*LAYOUT_REQUIERED*/	"Morphing a component to a container requires a layout manager",
		/*unused*/				null,
		/*FAILED_SELECTED*/		"Can not morph selected components(s) to\n" +
								"\"{0}\".\n\n" +
								"Reason(s):\n{1}\n\n" +
								"Please choose another class.",
		/*FAILED_ALL*/			"Can not morph all selected components(s) to\n" +
								"\"{0}\".\n\n" +
								"Reason(s):\n{1}\n\n" +
								"Do you want to remove the invalid components from the selection\n" +
								"and morph the remaining components?",
		/*CONTAINER_NONCONTAINER*/ "Can not morph container with children to non-container.",
		/*NONTOP_WINDOW*/		"Can not morph non-toplevel component to window.",
		/*NONTOP_NONVISUAL*/	"Can not morph non-toplevel component to non-visual bean.",
		/*CONTAINER_NONVISUAL*/	"Can not morph container with children to non-visual bean.",
		/*SCROLLPANE*/			"Can not morph container with more than one child to scroll pane.",
		/*SPLITPANE*/			"Can not morph container with more than two children to split pane.",
		/*MENUBAR*/				"Menu bar must be an instance of JMenuBar.",
		/*REMOVED_PROPERTY*/	"Morph Bean: Removed property \"{0}\".",
		/*REMOVED_EVENT*/		"Morph Bean: Removed event \"{0}.{1}()\" -> \"{2}\".",
		/*REMOVED_MENUBAR*/		"Morph Bean: Removed menu bar \"{0}\"."
	};

	private static final String[] ACTION_MESSAGES = {
								"Go to actionPerformed Method",
		/*unused*/				null,
		/*unused*/				null,
		/*unused*/				null,
		/*unused*/				null,
		/*unused*/				null
	};

	private static final String[] BINDING_MESSAGES = {
		/*FAILED*/				"Failed to create bindings.",
		/*POPUP_MENU_HINT*/		"click here to show popup menu"
	};

	private static final String[][] MESSAGE_TABLES = {
		MORPH_MESSAGES,
		ACTION_MESSAGES,
		BINDING_MESSAGES
	};


	/**
	 * For example ACTION + 0 (256) gives table 1, index 0; an out-of-range table or index throws
	 * ArrayIndexOutOfBoundsException, and an unused slot returns null.
	 */
	static String getMessage( int keys ) {
		String[] messages = MESSAGE_TABLES[keys>>8];
		return messages[keys & 0xff];
	}

	static String formatMessage( int keys, Object... params ) {
		return MessageFormat.format( getMessage( keys ), params );
	}

	/**
	 * Reads keys through keys + 4, so five slots must exist from that index; for ACTION this
	 * yields one string and four nulls.
	 */
	static void showMessages( BaseAction owner, int keys ) {
		owner.setTexts( getMessage( keys ),
			getMessage( keys + 1 ),
			getMessage( keys + 2 ),
			getMessage( keys + 3 ),
			getMessage( keys + 4 ) );
	}
}
