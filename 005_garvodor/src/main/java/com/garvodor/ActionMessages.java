package com.garvodor;

import java.text.MessageFormat;

/**
 * Messages of the designer's actions (morph bean, go to method) and dialogs
 * (bindings errors, source folders, new item). Moved here from the 005 copies of
 * {@code Messages}; that name is the property editors' table.
 */
class ActionMessages
{
	/**
	 * The high byte of a key selects the block in ALL_MESSAGES, and the low byte selects the index
	 * within it. Blocks 0 to 2 hold the morph, action and error messages.
	 */
	static final int NEW_ITEM_BASE					= 4 << 8;
	static final int DEFAULT_BASE					= 3 << 8;

	static final int NO_SOURCE_FOLDERS_KEY			= DEFAULT_BASE + 0;

	private static final String[] SOURCE_FOLDER_MESSAGES = {
		// NO_SOURCE_FOLDERS_KEY
		"Project does not have source folders.",
	};

	static final int NEW_ITEM_BASE_2 					= NEW_ITEM_BASE;
	/**
	 * 1025 >> 8 = 4 selects NEW_ITEM_MESSAGES, and 1025 & 0xff = 1 selects "New {0}". Index 0 of
	 * that block is "(new...)".
	 */
	static final int NEW_ITEM_TITLE_KEY            	= NEW_ITEM_BASE_2 + 1;
	static final int NEW_ITEM_HINT_KEY             	= NEW_ITEM_BASE_2 + 2;
	static final int NEW_ITEM_PROMPT_KEY           	= NEW_ITEM_BASE_2 + 3;
	static final int NEW_ITEM_NOT_FOUND_KEY			= NEW_ITEM_BASE_2 + 4;

	private static final String[] NEW_ITEM_MESSAGES = {
		"(new...)",

		// NEW_ITEM_TITLE_KEY
		"New {0}",

		// NEW_ITEM_HINT_KEY
		"Add new {0} to form",

		// NEW_ITEM_PROMPT_KEY
		"Select the class name of a {0} that you want to add to the form.",

		// NEW_ITEM_NOT_FOUND_KEY
		"JavaBean",
	};

	/**
	 * An id keeps the table index in its high bits and the entry index in its low 8 bits.
	 * ACTION_BASE is 256, table 1 entry 0, and POPUP_HINT is 513, table 2 entry 1. No table may
	 * exceed 256 entries.
	 */
	static final int MORPH_ACTION_BASE             = 0;
	static final int ACTION_BASE                   = 1 << 8;
	static final int ERROR_BASE                    = 2 << 8;

	// morph action
	static final int MORPH_TITLE                   = MORPH_ACTION_BASE + 6;
	static final int MORPH_SUBTITLE                = MORPH_ACTION_BASE + 7;
	static final int MORPH_HINT                    = MORPH_ACTION_BASE + 8;
	static final int MORPH_TO_FORMAT               = MORPH_ACTION_BASE + 9; // {0} = class name
	static final int MORPH_CONTAINER_HINT          = MORPH_ACTION_BASE + 10;

	static final int CANNOT_MORPH_SELECTED         = MORPH_ACTION_BASE + 12; // {0} = class name, {1} = problems
	static final int CANNOT_MORPH_ALL              = MORPH_ACTION_BASE + 13; // {0} = class name, {1} = problems
	// morphing problems
	static final int CONTAINER_WITH_CHILDREN       = MORPH_ACTION_BASE + 14;
	static final int NON_TOPLEVEL_TO_WINDOW        = MORPH_ACTION_BASE + 15;
	static final int NON_TOPLEVEL_TO_NONVISUAL     = MORPH_ACTION_BASE + 16;
	static final int CONTAINER_TO_NONVISUAL        = MORPH_ACTION_BASE + 17;
	static final int SCROLL_PANE_TOO_MANY          = MORPH_ACTION_BASE + 18;
	static final int SPLIT_PANE_TOO_MANY           = MORPH_ACTION_BASE + 19;
	static final int MENU_BAR_TYPE                 = MORPH_ACTION_BASE + 20;
	// morph report messages
	static final int REMOVED_PROPERTY              = MORPH_ACTION_BASE + 21; // {0} = property name
	static final int REMOVED_EVENT                 = MORPH_ACTION_BASE + 22; // {0} = event listener, {1} = listener method, {2} = event handler
	static final int REMOVED_MENU_BAR              = MORPH_ACTION_BASE + 23; // {0} = menu bar name

	// errors
	static final int FAILED_BINDINGS               = ERROR_BASE + 0;

	// miscellaneous
	static final int POPUP_HINT                    = ERROR_BASE + 1;

	private static final String[] MORPH_MESSAGES = {
		"Morph Bean...",
		null, null, null, null, null,
		"Morph Bean",
		"Morph selected components",
		"Select the class name of a JavaBean that you want to morph to.",
		"Morph to {0}",
		"Morphing a component to a container requires a layout manager",
		null,
		"Can not morph selected components(s) to\n\"{0}\".\n\nReason(s):\n{1}\n\nPlease choose another class.",
		"Can not morph all selected components(s) to\n\"{0}\".\n\nReason(s):\n{1}\n\nDo you want to remove the invalid components from the selection\nand morph the remaining components?",
		"Can not morph container with children to non-container.",
		"Can not morph non-toplevel component to window.",
		"Can not morph non-toplevel component to non-visual bean.",
		"Can not morph container with children to non-visual bean.",
		"Can not morph container with more than one child to scroll pane.",
		"Can not morph container with more than two children to split pane.",
		"Menu bar must be an instance of JMenuBar.",
		"Morph Bean: Removed property \"{0}\".",
		"Morph Bean: Removed event \"{0}.{1}()\" -> \"{2}\".",
		"Morph Bean: Removed menu bar \"{0}\"."
	};

	/**
	 * The null slots fill the five entries setActionMessages reads. In MORPH_MESSAGES the nulls
	 * also keep each string at the index of its constant, e.g. "Morph Bean" at 6 = MORPH_TITLE.
	 */
	private static final String[] ACTION_MESSAGES = {
		"Go to actionPerformed Method",
		null, null, null, null, null
	};

	private static final String[] ERROR_MESSAGES = {
		"Failed to create bindings.", "click here to show popup menu"
	};

	/**
	 * Array position must equal the block number in the keys' high byte:
	 * 0 morph, 1 action, 2 error, 3 source folder, 4 new item.
	 */
	private static final String[][] ALL_MESSAGES = {
		MORPH_MESSAGES,
		ACTION_MESSAGES,
		ERROR_MESSAGES,
		SOURCE_FOLDER_MESSAGES,
		NEW_ITEM_MESSAGES,
	};

	static String getString( int key ) {
		return ALL_MESSAGES[key >> 8][key & 0xff];
	}

	/**
	 * MessageFormat replaces {0} with the first argument.
	 */
	static String getFormattedString( int key, Object... args ) {
		String text = getString( key );
		return MessageFormat.format( text, args );
	}

	// get message from string arrays
	static String getMessage( int id ) {
		// A null entry gives null. An id outside the tables throws ArrayIndexOutOfBoundsException.
		return ALL_MESSAGES[id >> 8][id & 0xff];
	}

	// get formatted message from string arrays
	static String formatMessage( int id, Object... args ) {
		// MessageFormat rules apply: "{n}" is replaced and single quotes are special in the
		// pattern.
		return MessageFormat.format( getMessage( id ), args );
	}

	static void setActionMessages( BaseAction action, int id ) {
		// Reads five consecutive entries from id on, so every table used here needs at least four
		// slots after the base entry.
		action.configure( getMessage( id ),
						  getMessage( id + 1 ), getMessage( id + 2 ),
						  getMessage( id + 3 ), getMessage( id + 4 ) );
	}
}
