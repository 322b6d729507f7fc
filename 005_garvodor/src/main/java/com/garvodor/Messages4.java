/*
 * Message strings are looked up by integer id: the high bits pick a table in ALL_MESSAGES and the
 * low 8 bits pick an entry in that table. The static initializer places each table in its slot,
 * and slots with no table stay null. Every accessor goes through getString(int). The overloads
 * with arguments pass the entry through MessageFormat. configure reads five entries that follow
 * each other and hands them to a BaseAction.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Messages of the designer: component names, the properties view and its editors,
 * layout manager dialogs, the bean chooser, the design view's errors, unknown properties
 * and designer actions.
 * <p>
 * An id keeps the table index in its high bits and the entry index in its low 8 bits;
 * e.g. 2308 = 0x0904 is entry 4 of table 9. Action tables hold five consecutive entries
 * for {@link #configure(BaseAction, int)}: name, description, accelerator, icon, disabled icon.
 */
class Messages4
{
	//---- 0x00: component names ----

	private static final String[] NAME_MESSAGES = {
		"The name must not be empty.",
		"The name \"{0}\" is already used in this form.",
		"\"{0}\" is not a valid Java identifier.",
		"\"{0}\" is a Java keyword.",
	};

	//---- 0x01: properties view ----

	private static final String[] PROPERTIES_VIEW_MESSAGES = {
		"Properties",
		"(unresolved)",
		"(not set)",
		null, null,
		"Code Generation",
		"No component selected.",
		"No properties match the filter.",
		"No properties.",
	};

	//---- 0x04: property editors ----

	private static final String[] PROPERTY_EDITOR_MESSAGES = {
		null, null,
		"Invalid Value",
		"An exception of type {0} occurred.",
		"Failed to create property editor \"{0}\" for property \"{1}\".",
		"Invalid value.",
		null,
		"The property editor does not accept the value of property \"{0}\".",
		null, null, null, null, null, null, null, null, null, null, null, null,
		"(no value)",
	};

	//---- 0x05: layout manager page ----

	private static final String[] LAYOUT_PAGE_MESSAGES = {
		"Layout Manager of {0}",
		"Choose the layout manager of the container {0}.",
		"The components of the container are laid out by the chosen layout manager.",
	};

	//---- 0x06: layout managers dialog ----

	private static final String[] LAYOUT_DIALOG_MESSAGES = {
		"Layout Managers",
		"Layout Managers",
		"Choose a layout manager.",
	};

	//---- 0x07: bean chooser ----

	private static final String[] BEAN_CHOOSER_MESSAGES = {
		"Choose Bean",
		"Choose Bean",
		"Select the class name of a JavaBean that you want to add to the form.",
		"Class \"{0}\" not found.",
		"Class \"{0}\" could not be loaded because class \"{1}\" was not found.",
		"Failed to load class \"{0}\".\n\nReason: {1}",
		null, null, null,
		"\n\nThe class must be on the classpath of the project.",
		null, null, null, null, null, null, null, null,
		"Class \"{0}\" is not a JavaBean; it must be public and have a public constructor without parameters.",
		" (requires Java {0}, but Java {1} is running)",
	};

	//---- 0x08: class lists ----

	private static final String[] CLASS_LIST_MESSAGES = {
		"Classes in {0} (incomplete)",
		"Classes in {0}",
		"Partly matching classes in {0}",
		"Other classes in {0}",
		"Scanning {0}...",
		"(not found)",
	};

	//---- 0x09: design view ----

	private static final String[] DESIGN_VIEW_MESSAGES = {
		"Failed to create the design view of a component.",
		"Failed to update the design view.",
		"Failed to add the components of the container.",
		"Failed to set the layout constraints.",
		"Failed to add the component to container \"{0}\".",
		"Failed to move the component to \"{0}\".",
		"Failed to set property \"{0}\" to \"{1}\".",
		"Failed to set property \"{0}\" of layout manager {2} to \"{1}\".",
		"Failed to set constraint \"{0}\" of component {2} to \"{1}\".",
		null,
		"Failed to release the design view.",
		"Failed to instantiate class \"{0}\"; showing a {1} instead.",
	};

	//---- 0x0E: unknown properties ----

	private static final String[] UNKNOWN_PROPERTY_MESSAGES = {
		"Unknown Properties in {0}",
		"Unknown Properties",
		"Kept unknown property \"{0}\" = \"{1}\".",
		"Removed unknown property \"{0}\" = \"{1}\".",
		"Renamed unknown property \"{0}\" to \"{1}\" (value \"{2}\").",
	};

	//---- actions ----

	private static final String[] SORT_BY_CATEGORY_ACTION = {
		"Group by Category", "Group the properties by category", null, null, null,
	};
	/**
	 * Table 0x15, so its ids run from 0x1500 to 0x1504. The nulls leave the accelerator and both
	 * icons unset when configure passes them on.
	 */
	private static final String[] SORT_BY_TYPE_ACTION = {
		"Group by Defining Type", "Group the properties by the class that defines them", null, null, null,
	};
	private static final String[] SORT_ALPHABETIC_ACTION = {
		"Sort Alphabetically", "Sort the properties alphabetically", null, null, null,
	};
	private static final String[] SHOW_FILTER_ACTION = {
		"Show Filter", "Show the filter field of the properties view", null, null, null,
	};
	private static final String[] EXPAND_ROW_ACTION = {
		"Expand", "Show the rows of the group", null, null, null,
	};
	private static final String[] COLLAPSE_ROW_ACTION = {
		"Collapse", "Hide the rows of the group", null, null, null,
	};
	private static final String[] TOGGLE_BOOLEAN_ACTION = {
		"Toggle Value", "Toggle the value of the boolean property", null, null, null,
	};
	/**
	 * Of all the action tables, only this one has an accelerator entry. Passed by
	 * configure(action, 0x1E00), it goes to BaseAction as the third argument.
	 */
	private static final String[] UNDO_ACTION = {
		"&Undo", "Undo the last change", "ctrl Z", null, null,
	};
	private static final String[] REMOVE_HISTORY_ACTION = {
		"&Remove from History", "Remove the selected class from the history", null, null, null,
	};

	//---- 0x24: rename ----

	private static final String[] RENAME_MESSAGES = {
		null, null, null, null, null, null,
		"Invalid Name",
		"Invalid Name",
	};

	//---- 0x46: rename components dialog ----

	private static final String[] RENAME_DIALOG_MESSAGES = {
		"Rename Components",
		"&Previous",
		"&Next",
	};

	/**
	 * Array position must equal the table number in the ids' high bits.
	 */
	private static final String[][] ALL_MESSAGES = new String[0x47][];
	static {
		// Each slot number equals id >> 8. For example, id 0x0102 reads slot 1, entry 2, which is
		// "(not set)".
		ALL_MESSAGES[0x00] = NAME_MESSAGES;
		ALL_MESSAGES[0x01] = PROPERTIES_VIEW_MESSAGES;
		ALL_MESSAGES[0x04] = PROPERTY_EDITOR_MESSAGES;
		ALL_MESSAGES[0x05] = LAYOUT_PAGE_MESSAGES;
		ALL_MESSAGES[0x06] = LAYOUT_DIALOG_MESSAGES;
		ALL_MESSAGES[0x07] = BEAN_CHOOSER_MESSAGES;
		ALL_MESSAGES[0x08] = CLASS_LIST_MESSAGES;
		ALL_MESSAGES[0x09] = DESIGN_VIEW_MESSAGES;
		ALL_MESSAGES[0x0E] = UNKNOWN_PROPERTY_MESSAGES;
		// Each action table takes a whole slot, even though it has only five entries, so
		// configure(action, 0x1400) reads entries 0 to 4 of this table.
		ALL_MESSAGES[0x14] = SORT_BY_CATEGORY_ACTION;
		ALL_MESSAGES[0x15] = SORT_BY_TYPE_ACTION;
		ALL_MESSAGES[0x16] = SORT_ALPHABETIC_ACTION;
		ALL_MESSAGES[0x17] = SHOW_FILTER_ACTION;
		ALL_MESSAGES[0x18] = EXPAND_ROW_ACTION;
		ALL_MESSAGES[0x19] = COLLAPSE_ROW_ACTION;
		ALL_MESSAGES[0x1C] = TOGGLE_BOOLEAN_ACTION;
		ALL_MESSAGES[0x1E] = UNDO_ACTION;
		// Index 6 here is id 0x2406 (9222). The six nulls before it keep that index in place.
		ALL_MESSAGES[0x24] = RENAME_MESSAGES;
		// This is set out of declaration order. Slots 0x38 to 0x45 stay null, so any id whose high
		// bits fall in that range has no table.
		ALL_MESSAGES[0x37] = REMOVE_HISTORY_ACTION;
		// 0x46 is the last slot, since the array has length 0x47. A table numbered 0x47 or higher
		// would need a longer array.
		ALL_MESSAGES[0x46] = RENAME_DIALOG_MESSAGES;
	}

	//---- access ----

	static String getString( int id ) {
		// Worked example: 2308 >> 8 = 9 and 2308 & 0xff = 4, which gives DESIGN_VIEW_MESSAGES[4],
		// "Failed to add the component to container \"{0}\".". An id whose slot is null throws
		// NullPointerException. An entry index past the table's end throws
		// ArrayIndexOutOfBoundsException. A null entry is returned as null.
		return ALL_MESSAGES[id >> 8][id & 0xff];
	}

	static String getString( int id, Object... args ) {
		// MessageFormat replaces {0}, {1} and so on with the args, and it treats single quotes in
		// the entry as quoting. For example, 0x0703 with "Foo" gives Class "Foo" not found.
		return MessageFormat.format( getString( id ), args );
	}

	/**
	 * This and every overload below it only forward to one of the two getString methods, so the
	 * choice among them has no effect on the result.
	 */
	static String format( int id, Object... args ) {
		return getString( id, args );
	}

	static String getMessage( int id ) {
		return getString( id );
	}

	static String getMessage( int id, Object... args ) {
		return getString( id, args );
	}

	static String get( int id ) {
		return getString( id );
	}

	static String get( int id, Object... args ) {
		return getString( id, args );
	}

	static String getText( int id ) {
		return getString( id );
	}

	static String formatText( int id, Object... args ) {
		return getString( id, args );
	}

	/**
	 * Configures an action from five consecutive entries: name, description,
	 * accelerator, icon and disabled icon.
	 */
	static void configure( BaseAction action, int id ) {
		// The id must point at the first of five entries in the same table. For example,
		// configure(action, 0x1E00) passes "&Undo", "Undo the last change", "ctrl Z", null and
		// null. An id whose low byte is above the table length minus five runs past the end of the
		// table.
		action.configure( getString( id ),
			getString( id + 1 ), getString( id + 2 ),
			getString( id + 3 ), getString( id + 4 ) );
	}
}
