/*
 * Looks up fixed UI strings by int key: the bits above the low byte pick a table in STRING_TABLES,
 * and the low byte picks the row. General page names start at key 0x0 and file chooser texts at
 * 0x300. getFormattedString feeds a looked-up pattern to MessageFormat with the given arguments.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * UI strings
 */
class UiStrings
{
	private static final int GENERAL_TABLE_BASE = 0x0;
	/**
	 * Each base is a multiple of 0x100 so the low byte stays free for the row; 0x300 >> 8 puts the
	 * chooser table in slot 3.
	 */
	private static final int CHOOSER_TABLE_BASE = 0x300;

	static final int GENERAL = GENERAL_TABLE_BASE + 0x0;
	static final int MIG_LAYOUT = GENERAL_TABLE_BASE + 0x1;
	static final int FORM_LAYOUT = GENERAL_TABLE_BASE + 0x2;
	static final int NULL_LAYOUT = GENERAL_TABLE_BASE + 0x3;
	static final int GRID_BAG_LAYOUT = GENERAL_TABLE_BASE + 0x4;
	static final int TABLE_LAYOUT = GENERAL_TABLE_BASE + 0x5;
	static final int LOCALIZATION = GENERAL_TABLE_BASE + 0x6;
	static final int BINDING = GENERAL_TABLE_BASE + 0x7;
	static final int LOOK_AND_FEEL = GENERAL_TABLE_BASE + 0x8;
	// (9 is unused)
	static final int JAVA_CODE_GENERATOR = GENERAL_TABLE_BASE + 0xa;
	static final int TEMPLATES = GENERAL_TABLE_BASE + 0xb;
	static final int LAYOUT_MANAGERS = GENERAL_TABLE_BASE + 0xc;
	static final int CODE_STYLE = GENERAL_TABLE_BASE + 0xd;
	// (14 is unused)
	static final int CLIENT_PROPERTIES = GENERAL_TABLE_BASE + 0xf;
	static final int NATIVE_LIBRARY_PATHS = GENERAL_TABLE_BASE + 0x10;
	static final int BEANINFO_SEARCH_PATHS = GENERAL_TABLE_BASE + 0x11;
	// (18-24 are unused)
	static final int LICENSE = GENERAL_TABLE_BASE + 0x19;
	static final int CHECK_FOR_UPDATES = GENERAL_TABLE_BASE + 0x1a;

	/**
	 * Row positions must equal the key offsets above, so unused keys keep null rows; for example
	 * LICENSE is 0x19, which is row 25.
	 */
	private static final String[] GENERAL_NAMES = {
		"General",
		"MigLayout",
		"FormLayout (JGoodies)",
		"null Layout",
		"GridBagLayout",
		"TableLayout",
		"Localization",
		"Binding",
		"Look and Feels",
		null,
		"Java Code Generator",
		"Templates",
		"Layout Managers",
		"Code Style",
		null,
		"Client Properties",
		"Native Library Paths",
		"BeanInfo Search Paths",
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		"License",
		"Check for Updates"
	};


	static final int JAR_TITLE = CHOOSER_TABLE_BASE + 0x0;
	static final int JAR_CHOOSER_TITLE = CHOOSER_TABLE_BASE + 0x1;
	static final int JAR_DESCRIPTION = CHOOSER_TABLE_BASE + 0x2;
	static final int JAR_EDIT_TITLE = CHOOSER_TABLE_BASE + 0x3;
	static final int JAR_EDIT_CHOOSER_TITLE = CHOOSER_TABLE_BASE + 0x4;
	static final int JAR_EDIT_DESCRIPTION = CHOOSER_TABLE_BASE + 0x5;

	static final int NATIVE_TITLE = CHOOSER_TABLE_BASE + 0xa;
	static final int NATIVE_CHOOSER_TITLE = CHOOSER_TABLE_BASE + 0xb;
	static final int NATIVE_DESCRIPTION = CHOOSER_TABLE_BASE + 0xc;
	static final int NATIVE_EDIT_TITLE = CHOOSER_TABLE_BASE + 0xd;
	static final int NATIVE_EDIT_CHOOSER_TITLE = CHOOSER_TABLE_BASE + 0xe;
	static final int NATIVE_EDIT_DESCRIPTION = CHOOSER_TABLE_BASE + 0xf;

	/**
	 * Rows 6 to 9 are null so the native texts, which start at key offset 0xa, land on row 10.
	 */
	private static final String[] CHOOSER_STRINGS = {
		"JAR Archive or Class Folder Selection",
		"Choose JAR Archives or Class Folders",
		"Select Java JAR archives or class folders to be added.",
		"Edit JAR Archive or Class Folder",
		"Choose JAR Archive or Class Folder",
		"Select new Java JAR archive or class folder.",
		null,
		null,
		null,
		null,
		"Native Library Folder Selection",
		"Choose Native Library Folders",
		"Select native library folders to be added.",
		"Edit Native Library Folder",
		"Choose Native Library Folder",
		"Select new native library folder."
	};


	/**
	 * Slots 1 and 2 are empty, so a key from 0x100 to 0x2ff throws NullPointerException on lookup.
	 */
	private static final String[][] STRING_TABLES = {
		GENERAL_NAMES,
		null,
		null,
		CHOOSER_STRINGS
	};

	static String getString( int keyIndex ) {
		// Example: JAR_EDIT_TITLE is 0x303, so 0x303 >> 8 = 3 selects CHOOSER_STRINGS and 0x303 &
		// 0xff = 3 gives "Edit JAR Archive or Class Folder"; an unused row returns null.
		return STRING_TABLES[keyIndex >> 8][keyIndex & 0xff];
	}

	static String getFormattedString( int keyIndex, Object... params ) {
		return MessageFormat.format( getString( keyIndex ), params );
	}
}
