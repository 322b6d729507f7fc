/*
 * UI strings kept in four arrays and addressed by int keys: the high byte of a key picks the array
 * and the low byte picks the position within it. formatString runs the chosen string through
 * MessageFormat to fill {n} placeholders.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Accessor for UI text.
 *
 */
class LocalizedStrings
{
	/**
	 * Each base must equal 0x100 times the index of its array in allStrings.
	 */
	private static final int preferencesBase = 0x0000;
	private static final int invalidBase     = 0x0100;
	private static final int importBase      = 0x0200;
	private static final int selectBase      = 0x0300;

	static final int preferencesTitle         = preferencesBase + 0x00;

	static final int importLabel              = preferencesBase + 0x01;
	static final int importTooltip            = preferencesBase + 0x02;
	static final int importIcon               = preferencesBase + 0x03;

	static final int exportLabel              = preferencesBase + 0x04;
	static final int exportTooltip            = preferencesBase + 0x05;
	static final int exportIcon               = preferencesBase + 0x06;

	static final int restoreLabel             = preferencesBase + 0x07;
	static final int restoreTooltip           = preferencesBase + 0x08;
	static final int restoreIcon              = preferencesBase + 0x09;

	/**
	 * The order here must match the low-byte offsets above; a new string needs a new constant with
	 * the next offset.
	 */
	private static final String[] preferencesStrings = new String[] {
		"Preferences",
		"Import...",
		"Import JFormDesigner preferences.",
		"com/formdev/toolkit/resources/actions/import_prefs.png",
		"Export...",
		"Export JFormDesigner preferences.",
		"com/formdev/toolkit/resources/actions/export_prefs.png",
		"Restore Defaults",
		"Restore changes on current page to their default values.",
		"com/formdev/toolkit/resources/actions/default_prefs.png",
	};

	static final int invalidValuesTitle       = invalidBase + 0x00;
	static final int invalidValuesMessage     = invalidBase + 0x01;
	static final int pageCreateFailed         = invalidBase + 0x02;

	/**
	 * Holds pageCreateFailed's pattern, whose {0} and {1} are filled by formatString.
	 */
	private static final String[] invalidStrings = new String[] {
		"Invalid Values",
		"The currently displayed page contains invalid values.",
		"Failed to create page \"{0}\".\n\nReason: {1}",
	};

	static final int importTitle              = importBase + 0x00;
	static final int exportTitle              = importBase + 0x01;
	static final int importDone               = importBase + 0x02;
	static final int exportDone               = importBase + 0x03;
	static final int importFailed             = importBase + 0x04;
	static final int exportFailed             = importBase + 0x05;
	static final int prefsExtension           = importBase + 0x06;
	static final int prefsFilterName          = importBase + 0x07;
	static final int chooseExportTitle        = importBase + 0x08;
	static final int chooseExportMessage      = importBase + 0x09;

	/**
	 * Several entries are patterns with {0} for formatString, while others, such as the extension
	 * and filter name, are used as plain text.
	 */
	private static final String[] importStrings = new String[] {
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

	static final int selectAll                = selectBase + 0x00;
	static final int deselectAll              = selectBase + 0x01;

	private static final String[] selectStrings = new String[] {
		"&Select All",
		"&Deselect All",
	};

	/**
	 * This order fixes the group numbers: preferences 0, invalid 1, import 2, select 3.
	 */
	private static final String[][] allStrings = new String[][] {
		preferencesStrings,
		invalidStrings,
		importStrings,
		selectStrings,
	};

	// the high byte of a key selects the group, the low byte the string in it
	static String getString( int key ) {
		// Example: deselectAll is 0x0301, so 0x0301 >> 8 is 3 and 0x0301 & 0xff is 1, giving
		// selectStrings[1], "&Deselect All". A key outside the tables throws
		// ArrayIndexOutOfBoundsException.
		return allStrings[key >> 8][key & 0xff];
	}

	static String formatString( int pattern, Object... args ) {
		// MessageFormat treats a single quote as an escape, so an apostrophe in a pattern has to
		// be doubled; a null argument prints as "null".
		return MessageFormat.format( getString( pattern ), args );
	}
}
