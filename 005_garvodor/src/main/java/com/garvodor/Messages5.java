/*
 * Maps integer message ids to English UI strings. Each id packs a row index above the low byte and
 * a slot index in the low byte, and getMessage uses these to index the two-level messageTable. A
 * group base equals its row times 0x100, so the row order in messageTable must match the bases.
 * formatMessage fills MessageFormat placeholders, and applyTexts reads five consecutive slots to
 * configure an action.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Provides localized strings for the designer GUI.
 */
class Messages5
{
	/**
	 * Shifting a base right by 8 gives its messageTable row; COLUMN_BASE 0x400 selects row 4,
	 * tableHeaders.
	 */
	private static final int LOCALE_DIALOG_BASE = 0x000;
	private static final int LOCALE_ERROR_BASE = 0x100;
	private static final int LOCALE_DELETE_BASE = 0x200;
	private static final int SELECT_ALL_BASE = 0x300;
	private static final int COLUMN_BASE = 0x400;
	private static final int BUNDLE_BASE = 0x500;
	private static final int PROPERTY_DIALOG_BASE = 0x600;
	private static final int STRING_BASE = 0x700;
	private static final int BUNDLE_CHOOSER_BASE = 0x800;
	private static final int BROWSE_BASE = 0x900;

	static final int GROUP_MASK = 0xf00;
	static final int GROUP_LIMIT = 0x1000;


	/**
	 * Each offset must equal the index of its string in the group array. KEY_LABEL is 0x000, which
	 * reads row 0, slot 0: "Key".
	 */
	static final int KEY_LABEL = LOCALE_DIALOG_BASE + 0x00;
	static final int NEW_LOCALE_LABEL = LOCALE_DIALOG_BASE + 0x01;
	static final int DELETE_LOCALE_LABEL = LOCALE_DIALOG_BASE + 0x02;
	static final int INHERITED_HTML = LOCALE_DIALOG_BASE + 0x03;
	static final int READ_ONLY_NOTICE = LOCALE_DIALOG_BASE + 0x04;
	private static final String[] localeMessages = {
		"Key",
		"&New Locale...",
		"&Delete Locale...",
		"<html>{0}<br>Inherited from locale {1}</html>",
		"The above table is read-only because you've changed the bundle. Press \"Apply\" then you can edit the table.",
	};

	/**
	 * Group row 1: NONE_LABEL labels the null-valued entries in the locale dialogs.
	 */
	static final int NONE_LABEL = LOCALE_ERROR_BASE + 0x00;
	static final int LOCALE_ALREADY_USED = LOCALE_ERROR_BASE + 0x01;
	private static final String[] localeErrors = {
		"(none)",
		"The locale \"{0}\" is already used.",
		};

	static final int SELECT_LOCALE_PLACEHOLDER = LOCALE_DELETE_BASE + 0x00;
	static final int SELECT_LOCALE_TO_DELETE = LOCALE_DELETE_BASE + 0x01;
	static final int CONFIRM_DELETE_LOCALE = LOCALE_DELETE_BASE + 0x02;
	private static final String[] localeDeleteMessages = {
		"(select a locale)",
		"Please select a locale to delete.",
		"Do you really want to delete the locale \"{0}\"?\n\nNote: This can not be undone.",
		};

	static final int SELECT_ALL = SELECT_ALL_BASE + 0x00;
	static final int DESELECT_ALL = SELECT_ALL_BASE + 0x01;
	private static final String[] selectAllLabels = {
		"&Select All",
		"&Deselect All",
		};

	static final int COLUMN_COMPONENT = COLUMN_BASE + 0x00;
	static final int COLUMN_PROPERTY = COLUMN_BASE + 0x01;
	static final int COLUMN_VALUE = COLUMN_BASE + 0x02;
	static final int COLUMN_KEY = COLUMN_BASE + 0x03;
	static final int UNKNOWN_TEXT = COLUMN_BASE + 0x04;
	static final int BINDING_COLUMN = COLUMN_BASE + 0x05;
	static final int LAYOUT_TEXT = COLUMN_BASE + 0x06;
	static final int CONSTRAINTS_TEXT = COLUMN_BASE + 0x07;

	private static final String[] tableHeaders = {
		"Component",
		"Property",
		"Value",
		"Key",
		"(unknown)",
		"(binding column)",
		"layout",
		"constraints",
	};

	static final int DEFAULT_BUNDLE_TEXT = BUNDLE_BASE + 0x00;
	/**
	 * Offsets are written as 0x01 + n, so INVALID_BUNDLE_NAME is 0x502 and reads
	 * bundleMessages[2]. Slot 1 holds null, so getMessage(BUNDLE_BASE + 1) returns null.
	 */
	static final int INVALID_BUNDLE_NAME = BUNDLE_BASE + 0x01 + 1;
	static final int DISABLE_LOCALIZATION_TITLE = BUNDLE_BASE + 0x01 + 2;
	static final int DISABLE_LOCALIZATION_MESSAGE = BUNDLE_BASE + 0x01 + 3;
	static final int CREATE_PROPERTIES_TITLE = BUNDLE_BASE + 0x01 + 4;
	static final int CREATE_PROPERTIES_FAILED = BUNDLE_BASE + 0x01 + 5;
	static final int DELETE_PROPERTIES_TITLE = BUNDLE_BASE + 0x01 + 6;
	static final int DELETE_PROPERTIES_FAILED = BUNDLE_BASE + 0x01 + 7;
	static final int COPY_PROPERTIES_TITLE = BUNDLE_BASE + 0x01 + 8;
	static final int COPY_PROPERTIES_FAILED = BUNDLE_BASE + 0x01 + 9;
	static final int MISSING_KEY_PROPERTY = BUNDLE_BASE + 0x01 + 10;
	static final int MISSING_KEY_IN = BUNDLE_BASE + 0x01 + 11;
	static final int MULTIPLE_COMPONENTS = BUNDLE_BASE + 0x01 + 12;
	static final int UNKNOWN_COMPONENT = BUNDLE_BASE + 0x01 + 13;

	private static final String[] bundleMessages = {
		// 0 DEFAULT_BUNDLE_TEXT
		"(default)",

		// 1 spare
		null,

		// 2 INVALID_BUNDLE_NAME
		"\"{0}\" is not a valid resource bundle name.",

		// 3 DISABLE_LOCALIZATION_TITLE
		"Disable Localization",
		// 4 DISABLE_LOCALIZATION_MESSAGE
		"The form no longer contains localized strings.\n\nDo you want to disable localization for this form?",
		// 5 CREATE_PROPERTIES_TITLE
		"Create Properties File",
		// 6 CREATE_PROPERTIES_FAILED
		"Failed to create \"{0}\".\n\nReason: {1}",
		// 7 DELETE_PROPERTIES_TITLE
		"Delete Properties File",
		// 8 DELETE_PROPERTIES_FAILED
		"Failed to delete \"{0}\".\n\nReason: {1}",
		// 9 COPY_PROPERTIES_TITLE
		"Copy Properties File",
		// 10 COPY_PROPERTIES_FAILED
		"Failed to copy \"{0}\" to \"{1}\".\n\nReason: {2}",
		// 11 MISSING_KEY_PROPERTY
		"Missing resource key \"{0}\" in property \"{1}\".",
		// 12 MISSING_KEY_IN
		"Missing resource key \"{0}\" in:",
		// 13 MULTIPLE_COMPONENTS
		"(multiple components)",
		// 14 UNKNOWN_COMPONENT
		"(unknown)",
	};


	static final int ADD_PROPERTY_TITLE = PROPERTY_DIALOG_BASE + 0x00;
	static final int EDIT_PROPERTY_TITLE = PROPERTY_DIALOG_BASE + 0x01;
	static final int CLASS_NAME_LABEL = PROPERTY_DIALOG_BASE + 0x02;
	static final int CHOOSE_CLASS_NAME_TITLE = PROPERTY_DIALOG_BASE + 0x03;
	static final int EXCLUDE_CLASS_HINT = PROPERTY_DIALOG_BASE + 0x04;
	private static final String[] propertyDialogTexts = {
		"Add Property",
		"Edit Property",
		"Class Name",
		"Choose a class name",
		"Select the class name of a JavaBean for exclusion.",
		};


	static final int KEY_COLUMN = STRING_BASE + 0x00;
	static final int VALUE_COLUMN = STRING_BASE + 0x01;
	static final int NEW_STRING_LABEL = STRING_BASE + 0x02;
	static final int DELETE_STRING_BUTTON = STRING_BASE + 0x03;
	static final int KEY_ALREADY_USED = STRING_BASE + 0x04;
	private static final String[] stringMessages = {
		"Key",
		"Value",
		"&New String...",
		"&Delete String",
		"The key \"{0}\" is already used.",
		};


	static final int CHOOSE_BUNDLE_TITLE = BUNDLE_CHOOSER_BASE + 0x00;
	static final int CHOOSE_FILE_TITLE = BUNDLE_CHOOSER_BASE + 0x01;
	static final int CHOOSE_FILE_HINT = BUNDLE_CHOOSER_BASE + 0x02;
	static final int CREATE_BUTTON = BUNDLE_CHOOSER_BASE + 0x03;
	static final int CREATE_FILE_TITLE = BUNDLE_CHOOSER_BASE + 0x04;
	/**
	 * 0x805 is skipped, so INVALID_FILE_NAME (0x806) lines up after the null at index 5 of
	 * bundleChooserTexts.
	 */
	static final int INVALID_FILE_NAME = BUNDLE_CHOOSER_BASE + 0x06;
	static final int FILE_ALREADY_EXISTS = BUNDLE_CHOOSER_BASE + 0x07;
	private static final String[] bundleChooserTexts = {
		"Choose Resource Bundle",
		"Choose properties file",
		"Choose an existing properties file or create a new one.",
		"&Create...",
		"Create Properties File",
		null,
		"\"{0}\" is not a valid properties file name.",
		"\"{0}\" already exists.",
		};


	static final int BROWSE_BUTTON = BROWSE_BASE + 0x00;
	private static final String[] browseLabel = {
		"&Browse...",
		};


	/**
	 * Row 15, reached by ids from 0xf00. applyTexts(action, 0xf00) would pass its first five
	 * entries: the label, two nulls, the icon resource path and a null.
	 */
	private static final String[] externalizeTexts = {
		"&Externalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/externalize.png",
		null,
		null };

	/**
	 * Row 16, reached by ids from 0x1000, which is the value of GROUP_LIMIT.
	 */
	private static final String[] internalizeTexts = {
		"&Internalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/internalize.png",
		null,
		null };


	/**
	 * Rows 10 to 14 are null, so any id from 0xa00 to 0xeff throws NullPointerException in
	 * getMessage.
	 */
	private static final String[][] messageTable = new String[][] {
		localeMessages,
		localeErrors,
		localeDeleteMessages,
		selectAllLabels,
		tableHeaders,
		bundleMessages,
		propertyDialogTexts,
		stringMessages,
		bundleChooserTexts,
		browseLabel,
		null,																	// group 0xa00
		null,																	// group 0xb00
		null,																	// group 0xc00
		null,																	// group 0xd00
		null,																	// group 0xe00
		externalizeTexts,
		internalizeTexts,
	};


	static String getMessage( int id ) {
		// For example, 0x503 gives row 5, slot 3: "Disable Localization". A slot beyond its
		// group's array throws ArrayIndexOutOfBoundsException.
		return messageTable[id >> 8][id & 0xff];
	}

	static String formatMessage( int id, Object... arguments ) {
		// Replaces {n} with arguments[n]; LOCALE_ALREADY_USED with "German" yields: The locale
		// "German" is already used.
		return MessageFormat.format( getMessage( id ), arguments );
	}

	/**
	 * Reads slots id through id + 4, so the group array needs at least five entries from that
	 * slot. A slot in the low byte above 0xfb would carry into the next row.
	 */
	static void applyTexts( BaseAction action, int id ) {
		action.configure(
			getMessage( id ),
			getMessage( id + 1 ),
			getMessage( id + 2 ),
			getMessage( id + 3 ),
			getMessage( id + 4 ) );
	}
}
