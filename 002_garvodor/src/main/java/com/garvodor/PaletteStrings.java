/*
 * Table of palette UI texts addressed by int keys. The high byte of a key picks a group array in
 * ALL_TEXTS and the low byte picks the entry in it. getFormattedText fills MessageFormat
 * placeholders in a looked-up text, and setMenuTexts hands five consecutive entries to an action.
 */
package com.garvodor;

import java.text.MessageFormat;

class PaletteStrings {
	/**
	 * Each base is the group index times 256: 1280 is 5 * 256 and selects CATEGORY_EDIT_TEXTS, and
	 * 3584 is 14 * 256 and selects HIDDEN_TEXTS.
	 */
	static final int HIDDEN_TEXT_BASE = 0;
	static final int PALETTE_ERROR_BASE = 256;
	static final int CATEGORY_DIALOG_BASE = 1280;
	static final int BEANS_DIALOG_BASE = 1536;
	static final int NEW_CATEGORY_BASE = 2560;
	static final int ADD_BEAN_ACTION_BASE = 2816;
	static final int EDIT_ACTION_BASE = 3072;
	static final int REMOVE_ACTION_BASE = 3328;
	static final int HIDDEN_ACTION_BASE = 3584;
	static final int ZERO_INDEX = 0;
	private static final String[] HIDDEN_SUFFIX_TEXTS = new String[]{" (hidden)"};
	static final int PALETTE_LOAD_FAILED_TITLE = 256;
	static final int PALETTE_LOAD_FAILED_MESSAGE = 257;
	static final int PALETTE_SAVE_FAILED_TITLE = 258;
	static final int PALETTE_SAVE_FAILED_MESSAGE = 259;
	static final int CUSTOM_PALETTE_NAME = 260;
	static final int BEANS_CHOOSER_HINT = 261;
	private static final String[] PALETTE_TEXTS = new String[]{"Loading palette failed", "Failed to load palette from \"{0}\".\n\nReason: {1}\n\nUsing default palette.", "Saving palette failed", "Failed to save palette to \"{0}\".\n\nReason: {1}", "Custom", "Beans that you selected in 'Choose Bean'."};
	static final int CATEGORY_EDIT_TITLE = 1280;
	static final int CATEGORY_EDIT_DESCRIPTION = 1281;
	static final int CATEGORY_POSITION_FORMAT = 1282;
	static final int CATEGORY_POSITION_END = 1283;
	private static final String[] CATEGORY_EDIT_TEXTS = new String[]{"Edit Palette Category", "Edit a palette category", "before \"{0}\"", "(at the end)"};
	static final int ADD_BEANS_TITLE = 1536;
	static final int ADD_BEANS_DESCRIPTION = 1537;
	static final int ADD_BEANS_HINT = 1538;
	private static final String[] ADD_BEANS_TEXTS = new String[]{"Add Beans", "Add beans to the palette", "Select the class names of a JavaBeans that you want to add."};
	private static final String[] NEW_CATEGORY_TEXTS = new String[]{"New Category...", null, null, null, null, null};
	private static final String[] ADD_BEAN_TEXTS = new String[]{"Add Bean...", null, null, "com/formdev/toolkit/resources/actions/add.svg;16x16", null, null};
	private static final String[] EDIT_TEXTS = new String[]{"Edit...", null, null, null, null, null};
	private static final String[] REMOVE_TEXTS = new String[]{"Remove", null, null, "com/formdev/toolkit/resources/actions/remove.svg;16x16", null, null};
	private static final String[] HIDDEN_TEXTS = new String[]{"Hidden", null, null, null, null, null};
	/**
	 * Slots 2, 3, 4, 7, 8 and 9 hold null, so a key in those groups throws a NullPointerException.
	 * A low byte past the end of its group throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[][] ALL_TEXTS = new String[][]{HIDDEN_SUFFIX_TEXTS, PALETTE_TEXTS, null, null, null, CATEGORY_EDIT_TEXTS, ADD_BEANS_TEXTS, null, null, null, NEW_CATEGORY_TEXTS, ADD_BEAN_TEXTS, EDIT_TEXTS, REMOVE_TEXTS, HIDDEN_TEXTS};

	// The high byte of a key selects the text group, the low byte the entry in it.
	static String getText(int key) {
		// Key 1282 gives 1282 >> 8 = 5 and 1282 & 255 = 2, which is "before \"{0}\"".
		return ALL_TEXTS[key >> 8][key & 255];
	}

	static String getFormattedText(int key, Object... arguments) {
		// getFormattedText(CATEGORY_POSITION_FORMAT, "Buttons") yields: before "Buttons".
		return MessageFormat.format(getText(key), arguments);
	}

	static void setMenuTexts(BaseAction action, int key) {
		// Reads key through key + 4, so an action group needs at least five entries. For
		// ADD_BEAN_ACTION_BASE these are "Add Bean...", null, null, the add.svg path, null; the
		// sixth entry is never read here.
		action.configure(getText(key), getText(key + 1), getText(key + 2), getText(key + 3), getText(key + 4));
	}
}
