/*
 * Holds the file chooser's English texts in three arrays and looks each one up by an int key. A
 * key's high byte selects the array in stringTables and its low byte the entry, so each constant's
 * base picks its table and its offset the position; constants and arrays must stay in step. Plain
 * lookup, MessageFormat formatting and filling a BaseAction from five consecutive entries all go
 * through getString.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Texts used by the file chooser.
 */
class FileChooserStrings
{
	//---- Error Messages (0) -------------------------------------------------

	private static final int MESSAGES_BASE = 0x0000;

	/**
	 * Key 0x0000 resolves to table 0 (messages), entry 0.
	 */
	static final int FILE_NOT_FOUND_MSG		= MESSAGES_BASE+0x00;
	static final int FILE_EXISTS_MSG		= MESSAGES_BASE+0x01;

	/**
	 * The {0} and {1} placeholders are filled by formatString with the caller's arguments.
	 */
	private static final String[] messages = {
		// MESSAGES_BASE+0x00 -- FILE_NOT_FOUND_MSG
		"{0}\nFile not found.\nPlease verify that the path and file name are correct.",

		// MESSAGES_BASE+0x01 -- FILE_EXISTS_MSG
		"{0}\nThis file already exists.\nReplace existing file?",
	};

	//---- Text Filters (256) -------------------------------------------------

	private static final int FILTER_BASE = 0x0100;

	/**
	 * Key 0x0100 resolves to table 1 (filterTexts), entry 0.
	 */
	static final int TYPE_FILTER_TEXT		= FILTER_BASE+0x00;

	private static final String[] filterTexts = {
		// FILTER_BASE+0x00 -- TYPE_FILTER_TEXT
		"type filter text",
	};

	//---- Folders (512) ------------------------------------------------------

	private static final int FOLDER_NAMES_BASE	= 0x0200;

	/**
	 * Key 0x0200 begins a five-entry action block at entries 0 to 4, so the next single text,
	 * NEW_FOLDER_TITLE, sits at offset 5.
	 */
	static final int NEW_FOLDER_ACTION	= FOLDER_NAMES_BASE+0x00;
	static final int NEW_FOLDER_TITLE	= FOLDER_NAMES_BASE+0x05;
	static final int FOLDER_NAME_LABEL	= FOLDER_NAMES_BASE+0x06;
	static final int CREATE_FAILED_MSG	= FOLDER_NAMES_BASE+0x07;
	static final int CREATE_FAILED_REASON_MSG =FOLDER_NAMES_BASE+0x08;
	static final int FOLDER_EXISTS_MSG	= FOLDER_NAMES_BASE+0x09;

	//---- Folder Actions (522) -----------------------------------------------

	static final int SHOW_HIDDEN_LABEL	= FOLDER_NAMES_BASE+0x0A;
	/**
	 * Key 0x020F covers entries 15 to 19, with the label at 15 and the icon path at 18.
	 */
	static final int REFRESH_LABEL		= FOLDER_NAMES_BASE+0x0F;
	static final int HOME_DIRECTORY_LABEL =FOLDER_NAMES_BASE+0x14;

	// each action uses five consecutive entries; the fourth one is the icon path
	private static final String[] folderTexts = {
		// FOLDER_NAMES_BASE+0x00 -- NEW_FOLDER_ACTION
		"New Folder",
		null,
		null,
		"com/formdev/toolkit/resources/actions/new_folder.png",
		null,

		// FOLDER_NAMES_BASE+0x05 -- NEW_FOLDER_TITLE
		"New Folder",
		// FOLDER_NAMES_BASE+0x06 -- FOLDER_NAME_LABEL
		"Folder Name:",
		// FOLDER_NAMES_BASE+0x07 -- CREATE_FAILED_MSG
		"Failed to create folder \"{0}\".",
		// FOLDER_NAMES_BASE+0x08 -- CREATE_FAILED_REASON_MSG
		"Failed to create folder \"{0}\".\n\nReason: {1}",
		// FOLDER_NAMES_BASE+0x09 -- FOLDER_EXISTS_MSG
		"Folder (or file) \"{0}\" already exists.",

		// FOLDER_NAMES_BASE+0x0A -- SHOW_HIDDEN_LABEL
		"Show hidden Files and Folders",
		null,
		null,
		"com/formdev/toolkit/resources/actions/hidden_folder.png",
		null,

		// FOLDER_NAMES_BASE+0x0F -- REFRESH_LABEL
		"Refresh",
		null,
		null,
		"com/formdev/toolkit/resources/actions/refresh.png",
		null,

		// FOLDER_NAMES_BASE+0x14 -- HOME_DIRECTORY_LABEL
		"Home Directory",
		null,
		null,
		"com/formdev/toolkit/resources/actions/home_nav.png",
		null,
	};

	//---- class fields -------------------------------------------------------

	private static final String[][] stringTables = {
		messages,
		filterTexts,
		folderTexts
	};

	//---- methods ------------------------------------------------------------

	// high byte of the key selects the table, low byte the entry
	static String getString(int key) {
		// Example: HOME_DIRECTORY_LABEL is 0x0214, so 0x0214 >> 8 = 2 selects folderTexts and
		// 0x0214 & 0xff = 20 selects "Home Directory". A key past the end of its table throws
		// ArrayIndexOutOfBoundsException.
		return stringTables[key >> 8][key & 0xff];
	}

	static String formatString(int key, Object... arguments) {
		// MessageFormat treats single quotes as escape characters, so a literal apostrophe in a
		// text would have to be doubled.
		return MessageFormat.format(getString(key), arguments);
	}

	static void addStrings(BaseAction texts, int key) {
		// Passes the five entries starting at key in order, nulls included; for NEW_FOLDER_ACTION
		// these are the label, two nulls, the icon path and a null.
		texts.configure(getString(key),
						getString(key + 1),
						getString(key + 2),
						getString(key + 3),
						getString(key + 4)
		);
	}
}
