/*
 * Holds the package's UI texts as one string array per group and looks them up by an int index,
 * whose high byte picks the array in ALL_TEXTS and whose low byte picks the entry. The int
 * constants are group base plus position, so each array's order must match its constants.
 * getFormattedText fills MessageFormat placeholders such as {0}. applyActionTexts passes five
 * consecutive entries of one group to an action.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Contains the (possibly localized) texts used in this package.
 *
 */
class BundleMessages
{
	private static final int	LOCALE_TABLE_BASE		= 0x000;
	private static final int	LOCALE_ERROR_BASE		= 0x100;
	private static final int	LOCALE_DELETE_BASE		= 0x200;
	private static final int	SELECTION_BASE			= 0x300;
	private static final int	COLUMN_BASE				= 0x400;
	private static final int	DIALOG_BASE				= 0x500;
	private static final int	PROPERTY_DIALOG_BASE	= 0x600;
	private static final int	STRING_TABLE_BASE		= 0x700;
	private static final int	CHOOSER_BASE			= 0x800;
	private static final int	BROWSE_BASE				= 0x900;

	/**
	 * Keeps only the group part of an index: MISSING_KEY_IN_PROPERTY is 0x50B, and 0x50B & 0xf00
	 * gives 0x500, which is DIALOG_BASE.
	 */
	static final int	GROUP_MASK				= 0xf00;
	static final int	GROUP_LIMIT				= 0x1000;

	static final int MODE_NONE		= 0;
	static final int MODE_FIRST		= 1;
	static final int MODE_SECOND	= 2;
	static final int MODE_THIRD		= 3;
	static final int MODE_FOURTH	= 4;

	private static final String LOCALE_TABLE_TEXTS[] = {
		"Key",
		"&New Locale...",
		"&Delete Locale...",
		"<html>{0}<br>Inherited from locale {1}</html>",
		"The above table is read-only because you've changed the bundle. Press \"Apply\" then you can edit the table."
	};

	static final int LOCALE_ERROR_NONE			= LOCALE_ERROR_BASE + 0;
	static final int LOCALE_ALREADY_USED		= LOCALE_ERROR_BASE + 1;
	private static final String LOCALE_ERROR_TEXTS[] = {
		"(none)",
		"The locale \"{0}\" is already used."
	};

	static final int LOCALE_DELETE_PROMPT		= LOCALE_DELETE_BASE + 0;
	static final int LOCALE_DELETE_NOT_SELECTED	= LOCALE_DELETE_BASE + 1;
	static final int LOCALE_DELETE_CONFIRM		= LOCALE_DELETE_BASE + 2;
	private static final String LOCALE_DELETE_TEXTS[] = {
		"(select a locale)",
		"Please select a locale to delete.",
		"Do you really want to delete the locale \"{0}\"?\n\nNote: This can not be undone."
	};

	static final int SELECT_ALL					= SELECTION_BASE + 0;
	static final int DESELECT_ALL				= SELECTION_BASE + 1;
	private static final String SELECTION_TEXTS[] = {
		"&Select All",
		"&Deselect All",
	};

	static final int COLUMN_COMPONENT			= COLUMN_BASE + 0;
	static final int COLUMN_PROPERTY			= COLUMN_BASE + 1;
	static final int COLUMN_VALUE				= COLUMN_BASE + 2;
	static final int COLUMN_KEY					= COLUMN_BASE + 3;
	static final int COLUMN_UNKNOWN				= COLUMN_BASE + 4;
	static final int COLUMN_BINDING				= COLUMN_BASE + 5;
	static final int COLUMN_LAYOUT				= COLUMN_BASE + 6;
	static final int COLUMN_CONSTRAINTS			= COLUMN_BASE + 7;
	private static final String COLUMN_TEXTS[] = {
		"Component",
		"Property",
		"Value",
		"Key",
		"(unknown)",
		"(binding column)",
		"layout",
		"constraints",
	};

	static final int DIALOG_DEFAULT				= DIALOG_BASE + 0;
	static final int BUNDLE_INVALID_NAME		= DIALOG_BASE + 2;
	static final int DISABLE_LOCALIZATION_TITLE	= DIALOG_BASE + 3;
	static final int DISABLE_LOCALIZATION_MESSAGE = DIALOG_BASE + 4;
	static final int CREATE_PROPERTIES_TITLE	= DIALOG_BASE + 5;
	static final int CREATE_PROPERTIES_FAILED	= DIALOG_BASE + 6;
	static final int DELETE_PROPERTIES_TITLE	= DIALOG_BASE + 7;
	static final int DELETE_PROPERTIES_FAILED	= DIALOG_BASE + 8;
	static final int COPY_PROPERTIES_TITLE		= DIALOG_BASE + 9;
	static final int COPY_PROPERTIES_FAILED		= DIALOG_BASE + 10;
	static final int MISSING_KEY_IN_PROPERTY	= DIALOG_BASE + 11;
	static final int MISSING_KEY_LIST_TITLE		= DIALOG_BASE + 12;
	static final int MULTIPLE_COMPONENTS		= DIALOG_BASE + 13;
	static final int UNKNOWN_COMPONENT			= DIALOG_BASE + 14;
	/**
	 * Slot 1 holds null and has no constant, so every later entry still sits at DIALOG_BASE plus
	 * its position; getText(DIALOG_BASE + 1) returns null.
	 */
	private static final String DIALOG_TEXTS[] = {
		"(default)",
		null,
		"\"{0}\" is not a valid resource bundle name.",
		"Disable Localization",
		"The form no longer contains localized strings.\n\nDo you want to disable localization for this form?",
		"Create Properties File",
		"Failed to create \"{0}\".\n\nReason: {1}",
		"Delete Properties File",
		"Failed to delete \"{0}\".\n\nReason: {1}",
		"Copy Properties File",
		"Failed to copy \"{0}\" to \"{1}\".\n\nReason: {2}",
		"Missing resource key \"{0}\" in property \"{1}\".",
		"Missing resource key \"{0}\" in:",
		"(multiple components)",
		"(unknown)"
	};

	static final int ADD_PROPERTY				= PROPERTY_DIALOG_BASE + 0;
	static final int EDIT_PROPERTY				= PROPERTY_DIALOG_BASE + 1;
	static final int CLASS_NAME_LABEL			= PROPERTY_DIALOG_BASE + 2;
	static final int CHOOSE_CLASS_NAME			= PROPERTY_DIALOG_BASE + 3;
	static final int CLASS_NAME_EXCLUSION_HINT	= PROPERTY_DIALOG_BASE + 4;
	private static final String PROPERTY_DIALOG_TEXTS[] = {
		"Add Property",
		"Edit Property",
		"Class Name",
		"Choose a class name",
		"Select the class name of a JavaBean for exclusion."
	};

	static final int KEY_COLUMN					= STRING_TABLE_BASE + 0;
	static final int VALUE_COLUMN				= STRING_TABLE_BASE + 1;
	static final int NEW_STRING					= STRING_TABLE_BASE + 2;
	static final int DELETE_STRING				= STRING_TABLE_BASE + 3;
	static final int KEY_ALREADY_USED			= STRING_TABLE_BASE + 4;
	private static final String STRING_TABLE_TEXTS[] = {
		"Key",
		"Value",
		"&New String...",
		"&Delete String",
		"The key \"{0}\" is already used."
	};

	static final int CHOOSE_BUNDLE_TITLE		= CHOOSER_BASE + 0;
	static final int CHOOSE_FILE_TITLE			= CHOOSER_BASE + 1;
	static final int CHOOSE_FILE_HINT			= CHOOSER_BASE + 2;
	static final int CREATE_BUTTON				= CHOOSER_BASE + 3;
	static final int CREATE_FILE_TITLE			= CHOOSER_BASE + 4;
	static final int INVALID_PROPERTIES_FILE_NAME = CHOOSER_BASE + 6;
	static final int PROPERTIES_FILE_EXISTS		= CHOOSER_BASE + 7;
	/**
	 * Slot 5 is null and has no constant, which keeps INVALID_PROPERTIES_FILE_NAME at position 6
	 * and PROPERTIES_FILE_EXISTS at 7.
	 */
	private static final String CHOOSER_TEXTS[] = {
		"Choose Resource Bundle",
		"Choose properties file",
		"Choose an existing properties file or create a new one.",
		"&Create...",
		"Create Properties File",
		null,
		"\"{0}\" is not a valid properties file name.",
		"\"{0}\" already exists."
	};

	static final int BROWSE_BUTTON				= BROWSE_BASE + 0;
	private static final String BROWSE_TEXTS[] = {
		"&Browse..."
	};

	/**
	 * Sits at index 15 of ALL_TEXTS, so its group value is 0xF00. applyActionTexts passes entries
	 * 0 to 4 to configure in array order and does not read the sixth.
	 */
	private static final String EXTERNALIZE_ACTION_TEXTS[] = {
		"&Externalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/externalize.png",
		null,
		null,
	};

	/**
	 * Sits at index 16 of ALL_TEXTS, so its group value is 0x1000.
	 */
	private static final String INTERNALIZE_ACTION_TEXTS[] = {
		"&Internalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/internalize.png",
		null,
		null,
	};

	// indexed by the group (high byte) of a text index
	private static final String ALL_TEXTS[][] = {
		LOCALE_TABLE_TEXTS,
		LOCALE_ERROR_TEXTS,
		LOCALE_DELETE_TEXTS,
		SELECTION_TEXTS,
		COLUMN_TEXTS,
		DIALOG_TEXTS,
		PROPERTY_DIALOG_TEXTS,
		STRING_TABLE_TEXTS,
		CHOOSER_TEXTS,
		BROWSE_TEXTS,
		null,
		null,
		null,
		null,
		null,
		EXTERNALIZE_ACTION_TEXTS,
		INTERNALIZE_ACTION_TEXTS
	};

	/**
	 * For example, 0x50B >> 8 = 5 selects DIALOG_TEXTS and 0x50B & 0xff = 11 selects the
	 * missing-key text. Groups 10 to 14 are null in ALL_TEXTS, so an index in them throws
	 * NullPointerException, and a position past the end of a group throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String getText( int index ) {
		return ALL_TEXTS[index >> 8][index & 0xff];
	}

	/**
	 * The text is used as a MessageFormat pattern, so {n} takes args[n] and a single apostrophe
	 * opens a quoted section instead of being shown. CREATE_PROPERTIES_FAILED, for example, takes
	 * a file name for {0} and a reason for {1}.
	 */
	static String getFormattedText( int index, Object... args ) {
		return MessageFormat.format( getText( index ), args );
	}

	/**
	 * group must be the index of a group's first entry, such as 0xF00 for
	 * EXTERNALIZE_ACTION_TEXTS; entries group through group + 4 become the five configure
	 * arguments in order.
	 */
	static void applyActionTexts( BaseAction action, int group ) {
		action.configure(
			getText( group ),
			getText( group + 1 ),
			getText( group + 2 ),
			getText( group + 3 ),
			getText( group + 4 ) );
	}
}
