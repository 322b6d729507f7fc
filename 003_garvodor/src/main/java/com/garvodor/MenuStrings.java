/*
 * Looks up menu and toolbar strings by an int id. The high bits (id >> 8) pick a row of
 * MENU_ITEMS, and the low byte picks the string inside that row. configureAction reads five
 * consecutive strings of one row and passes them to an action. In a row, index 0 is the menu text
 * with '&' before the mnemonic, index 2 a keystroke text, index 3 an icon resource path, and
 * entries from index 6 on hold extra strings for dialogs.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings of designer (studio) menu bar and main toolbar.
 */
class MenuStrings
{
	/**
	 * Each constant is its row index shifted left by 8, with the low byte 0. For example, EXIT is
	 * 0x900, so getString(EXIT) reads MENU_ITEMS[9][0], "E&xit".
	 */
	static final int NEW_FORM = 0x000;
	static final int OPEN_FORM = 0x100;
	static final int REOPEN_FORM = 0x200;
	static final int CLOSE_FORM = 0x300;
	static final int CLOSE_ALL = 0x400;
	static final int SAVE_FORM = 0x500;
	static final int SAVE_FORM_AS = 0x600;
	static final int SAVE_ALL = 0x700;
	static final int IMPORT_FORM = 0x800;
	static final int EXIT = 0x900;
	static final int CUT = 0xC00;
	static final int COPY = 0xD00;
	static final int PASTE = 0xE00;
	static final int RENAME = 0xF00;
	static final int DELETE = 0x1000;
	static final int UNDO = 0x1100;
	static final int REDO = 0x1200;
	static final int DUPLICATE = 0x1300;
	static final int CLASSIC_LAYOUT = 0x1900;
	static final int WIDE_LAYOUT = 0x1A00;
	static final int PREFERENCES = 0x1E00;
	static final int ACTIVATE_DESIGNER = 0x2100;
	static final int ACTIVATE_STRUCTURE = 0x2200;
	static final int ACTIVATE_PROPERTIES = 0x2300;
	static final int ACTIVATE_BINDINGS = 0x2400;
	static final int ACTIVATE_ERROR_LOG = 0x2500;
	static final int NEXT_FORM = 0x2600;
	static final int PREVIOUS_FORM = 0x2700;
	static final int HELP_CONTENTS = 0x2800;
	static final int WHATS_NEW = 0x2900;
	static final int TIP_OF_DAY = 0x2A00;
	static final int ABOUT = 0x2B00;
	static final int NEW_PROJECT = 0x3200;
	static final int OPEN_PROJECT = 0x3300;
	static final int CLOSE_PROJECT = 0x3400;
	static final int PROJECT_PROPERTIES = 0x3500;
	static final int REOPEN_PROJECT = 0x3600;

	/**
	 * Despite its name this is a plain id: 6 >> 8 is 0 and 6 & 0xff is 6, so getString returns
	 * NEW_FORM_ITEM[6], "New Form", which MenuNewFormAction uses as the layout dialog's title.
	 */
	static final int FIELD_COUNT = 6;

	private static final String[] NEW_FORM_ITEM = {
		"&New Form...",
		null, "control N",
		"com/formdev/toolkit/resources/actions/new_file.png",
		null, null,
		"New Form",
	};

	/**
	 * 0x106 reads OPEN_FORM_ITEM[6], "Open Form".
	 */
	static final int OPEN_DIALOG_TITLE = 0x106;
	private static final String[] OPEN_FORM_ITEM = {
		"&Open Form...",
		null, "control O",
		"com/formdev/toolkit/resources/actions/open_file.png",
		null, null,
		"Open Form",
	};

	/**
	 * Rows without an icon or extra strings still keep six entries, because configureAction reads
	 * indexes 0 to 4 and a shorter row would throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] REOPEN_FORM_ITEM = {
		"&Reopen Form",
		null, null,
		null, null, null,
	};

	private static final String[] CLOSE_FORM_ITEM = {
		"&Close",
		null, "control W",
		null,
		null, null,
	};

	private static final String[] CLOSE_ALL_ITEM = {
		"C&lose All",
		null, JavaVersions.isMacOS ? "meta alt W" : "control shift W",
		null,
		null, null,
	};

	private static final String[] SAVE_ITEM = {
		"&Save",
		null, "control S",
		"com/formdev/toolkit/resources/actions/save.png",
		null, null,
	};

	private static final String[] SAVE_AS_ITEM = {
		"Save &As...",
		null, JavaVersions.isMacOS ? "meta shift S" : null,
		"com/formdev/toolkit/resources/actions/save_as.png",
		null, null,
	};

	private static final String[] SAVE_ALL_ITEM = {
		"Sav&e All",
		null, JavaVersions.isMacOS ? "meta alt S" : "control shift S",
		"com/formdev/toolkit/resources/actions/save_all.png",
		null, null,
	};

	/**
	 * 0x806 reads IMPORT_ITEM[6], the import dialog title; the next two ids read indexes 7 and 8
	 * of the same row.
	 */
	static final int IMPORT_DIALOG_TITLE = 0x806;
	static final int IMPORT_FILTER_DESCRIPTION = 0x807;
	static final int IMPORT_FILTER_EXTENSION = 0x808;
	private static final String[] IMPORT_ITEM = {
		"&Import...",
		"Import NetBeans or IntelliJ IDEA forms",
		null,
		"com/garvodor/application/resources/import.png",
		null, null,
		"Import NetBeans or IntelliJ IDEA Forms",
		".form",
		"NetBeans or IntelliJ IDEA Forms (*.form)",
	};

	private static final String[] EXIT_ITEM = {
		"E&xit",
		null, null,
		null,
		null, null,
	};

	private static final String[] CUT_ITEM = {
		"Cu&t",
		null, "control X",
		"com/formdev/toolkit/resources/actions/cut.png",
		null, null,
	};

	private static final String[] COPY_ITEM = {
		"&Copy",
		null, "control C",
		"com/formdev/toolkit/resources/actions/copy.png",
		null, null,
	};

	private static final String[] PASTE_ITEM = {
		"&Paste",
		null, "control V",
		"com/formdev/toolkit/resources/actions/paste.png",
		null, null,
	};

	private static final String[] RENAME_ITEM = {
		"Re&name...",
		null, "F2",
		null, null, null,
	};

	private static final String[] DELETE_ITEM = {
		"&Delete",
		null, "DELETE",
		"com/formdev/toolkit/resources/actions/delete.png",
		null, null,
	};

	private static final String[] UNDO_ITEM = {
		"&Undo",
		null, "control Z",
		null, null, null,
	};

	private static final String[] REDO_ITEM = {
		"&Redo",
		null, "control Y",
		null, null, null,
	};

	private static final String[] DUPLICATE_ITEM = {
		"D&uplicate",
		null, "control D",
		null, null, null,
	};

	private static final String[] CLASSIC_LAYOUT_ITEM = {
		"Classic Layout",
		null, null,
		"com/garvodor/application/resources/perspective_classic.png",
		null, null,
	};

	private static final String[] WIDE_LAYOUT_ITEM = {
		"Wide Layout",
		null, null,
		"com/garvodor/application/resources/perspective_wide.png",
		null, null,
	};

	private static final String[] PREFERENCES_ITEM = {
		"&Preferences...",
		null, JavaVersions.isMacOS ? null : "control COMMA",
		null,
		null, null,
	};

	private static final String[] DESIGNER_ITEM = {
		"Activate &Designer",
		null, "F12",
		null, null, null,
	};

	private static final String[] STRUCTURE_ITEM = {
		"Activate &Structure",
		null, "alt 1",
		"com/garvodor/designer/resources/component_tree.png",
		null, null,
	};

	private static final String[] PROPERTIES_ITEM = {
		"Activate P&roperties",
		null, "alt 2",
		"com/formdev/toolkit/resources/actions/properties.png",
		null, null,
	};

	private static final String[] BINDINGS_ITEM = {
		"Activate &Bindings",
		null, "alt 3",
		"com/garvodor/designer/resources/bindings.png",
		null, null,
	};

	private static final String[] ERROR_LOG_ITEM = {
		"Activate &Error Log",
		null, "alt 4",
		"com/garvodor/designer/resources/error_log.png",
		null, null,
	};

	private static final String[] NEXT_FORM_ITEM = {
		"&Next Form",
		null, "alt RIGHT",
		null, null, null,
	};

	private static final String[] PREVIOUS_FORM_ITEM = {
		"Pre&vious Form",
		null, "alt LEFT",
		null, null, null,
	};

	private static final String[] HELP_ITEM = {
		"&Help Contents",
		null, JavaVersions.isMacOS ? null : "F1",
		"com/formdev/toolkit/resources/actions/help.png",
		null, null,
	};

	private static final String[] WHATS_NEW_ITEM = {
		"&What's New",
		null, null,
		null, null, null,
	};

	private static final String[] TIP_OF_DAY_ITEM = {
		"&Tip of the Day...",
		null, null,
		null, null, null,
	};

	/**
	 * 0x2B06 and 0x2B07 read ABOUT_ITEM[6] and [7], "Name" and "Value".
	 */
	static final int NAME_ITEM_ID = 0x2B06;
	static final int VALUE_ITEM_ID = 0x2B07;
	private static final String[] ABOUT_ITEM = {
		"&About...",
		null, null,
		null, null, null,
		"Name",
		"Value",
	};

	private static final String[] NEW_PROJECT_ITEM = {
		"Ne&w Project...",
		null, "control shift N",
		"com/garvodor/application/resources/new_project.png",
		null, null,
	};

	/**
	 * 0x3306 reads OPEN_PROJECT_ITEM[6], "Open Project".
	 */
	static final int OPEN_PROJECT_DIALOG_TITLE = 0x3306;
	private static final String[] OPEN_PROJECT_ITEM = {
		"Open Pro&ject...",
		null, "control shift O",
		"com/garvodor/application/resources/open_project.png",
		null, null,
		"Open Project",
	};

	private static final String[] CLOSE_PROJECT_ITEM = {
		"Close Project",
		null, "control shift W",
		null,
		null, null,
	};

	private static final String[] PROJECT_PROPERTIES_ITEM = {
		"Project &Properties...",
		null, "control shift P",
		"com/garvodor/application/resources/project.png",
		null, null,
	};

	private static final String[] REOPEN_PROJECT_ITEM = {
		"Reopen Project",
		null, null,
		null, null, null,
	};

	/**
	 * A row's position must equal the high byte of its constant: NEW_PROJECT 0x3200 relies on
	 * NEW_PROJECT_ITEM being at index 50. Inserting or removing an entry shifts every later id.
	 * Null rows only fill unused positions; looking up an id in one throws NullPointerException.
	 */
	private static final String[][] MENU_ITEMS = {
		// File menu
		NEW_FORM_ITEM,
		OPEN_FORM_ITEM,
		REOPEN_FORM_ITEM,
		CLOSE_FORM_ITEM,
		CLOSE_ALL_ITEM,
		SAVE_ITEM,
		SAVE_AS_ITEM,
		SAVE_ALL_ITEM,
		IMPORT_ITEM,
		EXIT_ITEM,
		null,
		null,
		// Edit menu
		CUT_ITEM,
		COPY_ITEM,
		PASTE_ITEM,
		RENAME_ITEM,
		DELETE_ITEM,
		UNDO_ITEM,
		REDO_ITEM,
		DUPLICATE_ITEM,
		null,
		null,
		null,
		null,
		null,
		// View menu
		CLASSIC_LAYOUT_ITEM,
		WIDE_LAYOUT_ITEM,
		null,
		null,
		null,
		// Tools menu
		PREFERENCES_ITEM,
		null,
		null,
		// Window menu
		DESIGNER_ITEM,
		STRUCTURE_ITEM,
		PROPERTIES_ITEM,
		BINDINGS_ITEM,
		ERROR_LOG_ITEM,
		NEXT_FORM_ITEM,
		PREVIOUS_FORM_ITEM,
		// Help menu
		HELP_ITEM,
		WHATS_NEW_ITEM,
		TIP_OF_DAY_ITEM,
		ABOUT_ITEM,
		// Project menu
		null, // filler between Help and Project menu
		null,
		null,
		null,
		null,
		null,
		NEW_PROJECT_ITEM,
		OPEN_PROJECT_ITEM,
		CLOSE_PROJECT_ITEM,
		PROJECT_PROPERTIES_ITEM,
		REOPEN_PROJECT_ITEM,
		null, // filler between Project menu and additional items
		null,
		null,
		null,
		null,
		null,
	};

	static String getString( int id ) {
		// A missing entry in an existing row returns null (for example index 1 of most rows)
		// rather than throwing.
		return MENU_ITEMS[id >> 8][id & 0xff];
	}

	static String formatString( int id, Object... arguments ) {
		// MessageFormat treats apostrophes as quote characters, so a pattern passed here must
		// double them; "What's New" would lose its apostrophe.
		return MessageFormat.format( getString( id ), arguments );
	}

	static void configureAction( BaseAction action, int id ) {
		// Passes the strings at indexes 0 to 4 of the row in order; id must point at index 0 of a
		// row.
		action.configure(
			getString( id ),
			getString( id + 1 ),
			getString( id + 2 ),
			getString( id + 3 ),
			getString( id + 4 ) );
	}

	/**
	 * The same for the actions of the built action group (recent files submenus).
	 */
	static void configureAction( SharedAction action, int id ) {
		action.configure(
			getString( id ),
			getString( id + 1 ),
			getString( id + 2 ),
			getString( id + 3 ),
			getString( id + 4 ) );
	}
}
