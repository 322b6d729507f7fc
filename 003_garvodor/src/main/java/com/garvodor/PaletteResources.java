package com.garvodor;

import java.text.MessageFormat;

/**
 * Named constants and default strings for the palette editor user interface.
 * 
 */
class PaletteResources {

	/** Base keys of the string groups. */
	static final int hiddenSuffixBase = 0;
	/**
	 * Each base is a multiple of 256, so key >> 8 picks the group in allStrings and key & 0xFF the
	 * entry inside it; 256 >> 8 = 1 selects paletteErrorStrings.
	 */
	static final int paletteErrorBase = 256;
	static final int categoryDialogBase = 1280;
	static final int addBeansDialogBase = 1536;
	
	/**
	 * 2560 >> 8 = 10 selects newCategoryStrings. Slots 2 to 4 and 7 to 9 of allStrings are null,
	 * so a key whose high byte lands there makes getString throw NullPointerException.
	 */
	static final int categoryActionsBase = 2560;
	static final int beanActionsBase = 2816;
	static final int editActionsBase = 3072;
	static final int removeActionsBase = 3328;
	static final int hiddenActionsBase = 3584;
	
	static final int noOffset = 0;
	
	/* hiddenSuffixBase */
	private static final String[] hiddenSuffixStrings = {
		" (hidden)"							/* == 0 */
	};
	
	/* paletteErrorBase */
	static final int loadErrorTitleKey = paletteErrorBase + 0;
	/**
	 * Pattern with {0} for the file name and {1} for the reason, so read it through
	 * getFormattedString.
	 */
	static final int loadErrorMessageKey = paletteErrorBase + 1;
	static final int saveErrorTitleKey = paletteErrorBase + 2;
	static final int saveErrorMessageKey = paletteErrorBase + 3;
	
	static final int customCategoryKey = paletteErrorBase + 4;
	static final int chooseBeansHintKey = paletteErrorBase + 5;
	
	/**
	 * Entry i must hold the string for key paletteErrorBase + i; inserting an entry shifts every
	 * key after it.
	 */
	private static final String[] paletteErrorStrings = {
		"Loading palette failed",			/* == 0 */
		"Failed to load palette from \"{0}\".\n\nReason: {1}\n\nUsing default palette.",	/* == 1 */
		"Saving palette failed",			/* == 2 */
		"Failed to save palette to \"{0}\".\n\nReason: {1}",									/* == 3 */
		"Custom",							/* == 4 */
		"Beans that you selected in 'Choose Bean'.",
	};
	
	/* categoryDialogBase */
	static final int categoryTitleKey = categoryDialogBase + 0;
	static final int categoryDescriptionKey = categoryDialogBase + 1;
	static final int categoryBeforeKey = categoryDialogBase + 2;
	static final int categoryAtEndKey = categoryDialogBase + 3;
	
	private static final String[] categoryDialogStrings = {
		"Edit Palette Category",				/* == 0 */
		"Edit a palette category",			/* == 1 */
		"before \"{0}\"",						/* == 2 */
		"(at the end)",						/* == 3 */
	};
	
	/* addBeansDialogBase */
	static final int addBeansTitleKey = addBeansDialogBase + 0;
	static final int addBeansDescriptionKey = addBeansDialogBase + 1;
	static final int addBeansHintKey = addBeansDialogBase + 2;
	
	private static final String[] addBeansStrings = {
		"Add Beans",							/* == 0 */
		"Add beans to the palette",			/* == 1 */
		"Select the class names of a JavaBeans that you want to add.",						/* == 2 */
	};
	
	/* categoryActionsBase */
	private static final String[] newCategoryStrings = {
		"New Category...",					/* == 0, text */
		null,								/* == 1 */
		null,								/* == 2 */
		null,								/* == 3, icon */
		null,								/* == 4 */
		null,								/* == 5 */
	};
	
	/* beanActionsBase */
	private static final String[] addBeanStrings = {
		"Add Bean...",								/* == 0, text */
		null,								/* == 1 */
		null,								/* == 2 */
		"com/formdev/toolkit/resources/actions/add.png",								/* == 3, icon */
		null,								/* == 4 */
		null,								/* == 5 */
	};

	/* editActionsBase */
	private static final String[] editStrings = {
		"Edit...",								/* == 0, text */
		null,								/* == 1 */
		null,								/* == 2 */
		null,								/* == 3, icon */
		null,								/* == 4 */
		null,								/* == 5 */
	};
	
	/* removeActionsBase */
	private static final String[] removeStrings = {
		"Remove",								/* == 0, text */
		null,								/* == 1 */
		null,								/* == 2 */
		"com/formdev/toolkit/resources/actions/remove.png",								/* == 3, icon */
		null,								/* == 4 */
		null,								/* == 5 */
	};

	/* hiddenActionsBase */
	private static final String[] hiddenStrings = {
		"Hidden",								/* == 0, text */
		null,								/* == 1 */
		null,								/* == 2 */
		null,								/* == 3, icon */
		null,								/* == 4 */
		null,								/* == 5 */
	};

	
	/* Map all arrays above, indexed by the high byte of a key */
	private static final String[][] allStrings = {
		hiddenSuffixStrings,
		paletteErrorStrings,
		null,
		null,
		null,
		categoryDialogStrings,
		addBeansStrings,
		null,
		null,
		null,
		newCategoryStrings,
		addBeanStrings,
		editStrings,
		removeStrings,
		hiddenStrings
	};

	// *** Methods that provide access to the above resources ***

	/**
	 * Get a string for the specified key.
	 * 
	 * @param key The key: the high byte selects the group, the low byte
	 *  the index inside the group.
	 * @return The resource.
	 */
	static String getString(int key) {
		// For example, addBeansHintKey = 1538 gives group 1538 >> 8 = 6 and entry 1538 & 0xFF = 2.
		// An index past the end of the group or of allStrings, including any negative key, throws
		// ArrayIndexOutOfBoundsException.
		return allStrings[key >> 8][key & 0xFF];
	}

	/**
	 * Format a string with {@code MessageFormat} for the parameters passed in.
	 * 
	 * @param key The key of the pattern.
	 * @param args The arguments to associate with the {@code MessageFormat}.
	 * @return The formatted String for the arguments passed in.
	 */
	static String getFormattedString(int key, Object... args) {
		// MessageFormat treats a single quote as an escape and {n} as a placeholder, so a pattern
		// read here needs a doubled quote to keep a literal one.
		return MessageFormat.format(getString(key), args);
	}

	// *** Method that passes a string set to an action ***

	/**
	 * Add strings to actions.
	 * 
	 * @param action The action texts to set.
	 * @param baseAddr The base key of the strings to add.
	 */
	static void addActionItems(BaseAction action, int baseAddr) {
		// Reads five consecutive keys from baseAddr, so the group array needs at least five
		// entries; null entries are passed on as null.
		action.configure(
			getString(baseAddr + 0),	/* == 0, text */
			getString(baseAddr + 1),	/* == 1 */
			getString(baseAddr + 2),	/* == 2 */
			getString(baseAddr + 3),	/* == 3, icon */
			getString(baseAddr + 4)		/* == 4 */
		);
	}

}
