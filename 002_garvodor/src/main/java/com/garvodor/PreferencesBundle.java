/*
 * Holds the preference-dialog texts and looks them up by an int key: the high byte picks a group
 * array in ALL_STRINGS and the low byte picks the string in it. getString returns the raw entry
 * and formatString passes it through MessageFormat with arguments. The key constants are sums of a
 * group base and an offset, so each group's array order must match its offsets.
 */
package com.garvodor;

import java.text.MessageFormat;

class PreferencesBundle
{
	/**
	 * Each group base is its row index in ALL_STRINGS shifted left by 8, so GROUP_IMPORT_EXPORT
	 * (0x0200) addresses row 2.
	 */
	private	static final int GROUP_PREFERENCES				= 0x0000;
	private	static final int GROUP_VALIDATION				= 0x0100;
	private	static final int GROUP_IMPORT_EXPORT			= 0x0200;
	private	static final int GROUP_SELECTION				= 0x0300;

	static final int PREFS_TITLE						= GROUP_PREFERENCES + 0;
	static final int PREFS_IMPORT						= GROUP_PREFERENCES + 1;
	static final int PREFS_IMPORT_TIP					= GROUP_PREFERENCES + 2;
	static final int PREFS_IMPORT_ICON					= GROUP_PREFERENCES + 3;
	static final int PREFS_EXPORT						= GROUP_PREFERENCES + 4;
	static final int PREFS_EXPORT_TIP					= GROUP_PREFERENCES + 5;
	static final int PREFS_EXPORT_ICON					= GROUP_PREFERENCES + 6;
	static final int PREFS_RESTORE						= GROUP_PREFERENCES + 7;
	static final int PREFS_RESTORE_TIP					= GROUP_PREFERENCES + 8;
	static final int PREFS_RESTORE_ICON					= GROUP_PREFERENCES + 9;
	/**
	 * Offsets 3, 6 and 9 hold icon resource paths, returned by getString like any other entry.
	 */
	private	static final String[]		PREFERENCES_ITEMS	= {
		"Preferences",
		"Import...",
		"Import JFormDesigner preferences.",
		"com/formdev/toolkit/resources/actions/import_prefs.svg;16x16",
		"Export...",
		"Export JFormDesigner preferences.",
		"com/formdev/toolkit/resources/actions/export_prefs.svg;16x16",
		"Restore Defaults",
		"Restore changes on current page to their default values.",
		"com/formdev/toolkit/resources/actions/default_prefs.svg;16x16",
	};

	static final int INVALID_VALUES_TITLE				= GROUP_VALIDATION + 0;
	static final int INVALID_VALUES_MESSAGE			= GROUP_VALIDATION + 1;
	static final int CREATE_PAGE_FAILED					= GROUP_VALIDATION + 2;
	/**
	 * CREATE_PAGE_FAILED is 0x0102, row 1 slot 2, and its pattern expects two arguments.
	 */
	private	static final String[]		VALIDATION_ITEMS	= {
		"Invalid Values",
		"The currently displayed page contains invalid values.",
		"Failed to create page \"{0}\".\n\nReason: {1}",
	};

	static final int IMPORT_TITLE						= GROUP_IMPORT_EXPORT + 0;
	static final int EXPORT_TITLE						= GROUP_IMPORT_EXPORT + 1;
	static final int IMPORTED_MESSAGE					= GROUP_IMPORT_EXPORT + 2;
	static final int EXPORTED_MESSAGE					= GROUP_IMPORT_EXPORT + 3;
	static final int IMPORT_ERROR						= GROUP_IMPORT_EXPORT + 4;
	static final int EXPORT_ERROR						= GROUP_IMPORT_EXPORT + 5;
	static final int PREFS_EXTENSION					= GROUP_IMPORT_EXPORT + 6;
	static final int PREFS_FILTER_NAME					= GROUP_IMPORT_EXPORT + 7;
	static final int EXPORT_CHOOSER_TITLE				= GROUP_IMPORT_EXPORT + 8;
	static final int EXPORT_CHOOSER_MESSAGE			= GROUP_IMPORT_EXPORT + 9;
	/**
	 * IMPORTED_MESSAGE is 0x0202, row 2 slot 2; formatString with "a.prefs" yields Preferences
	 * imported from file "a.prefs"., since MessageFormat leaves double quotes untouched.
	 */
	private	static final String[]		IMPORT_EXPORT_ITEMS	= {
		"Import Preferences",
		"Export Preferences",
		"Preferences imported from file \"{0}\".",
		"Preferences exported to file \"{0}\".",
		"Error while importing preferences.\n\nReason: {0}",
		"Error while exporting preferences.",
		".prefs",
		"Preferences (*.prefs)",
		"Choose preferences to export",
		"Choose the preferences to export to a file.",
	};

	static final int SELECT_ALL							= GROUP_SELECTION + 0;
	static final int DESELECT_ALL						= GROUP_SELECTION + 1;
	private	static final String[]		SELECTION_ITEMS	= {
		"&Select All",
		"&Deselect All",
	};

	/**
	 * Row order must equal the group base order; swapping two rows silently changes which text
	 * every key in those groups returns.
	 */
	private	static final String[][]		ALL_STRINGS	= new String[][] {
		PREFERENCES_ITEMS, VALIDATION_ITEMS, IMPORT_EXPORT_ITEMS, SELECTION_ITEMS
	};

	static String getString( int key ) {
		// A low byte past the group's length throws ArrayIndexOutOfBoundsException.
		return ALL_STRINGS[key >> 8][key & 0xff];
	}

	static String formatString( int key, Object... arguments ) {
		return MessageFormat.format( getString( key ), arguments );
	}
}
