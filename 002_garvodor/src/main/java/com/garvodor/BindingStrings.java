/*
 * Holds the bindings UI texts, keystroke names and icon paths in fixed-position string arrays, and
 * resolves an int key to one of them. A key's high byte selects an array from ROWS and its low
 * byte selects an entry in it, so each base constant is a row position shifted left by eight and
 * each text constant adds an offset to it. formatString feeds the looked-up text to MessageFormat,
 * and applyActions hands five consecutive entries to an action.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings of the bindings user interface.
 *
 * Each constant encodes the row index in its high byte and the index within the row in its low byte.
 */
class BindingStrings
{
	/**
	 * Because this base is 0, the offsets below are already full keys for BINDINGS_TITLE_ROW; for
	 * example, SOURCE_INDEX 2 gives "Source".
	 */
	private static final int TABLE_BINDINGS_BASE				= 0;
	static final int ADD_GROUP_ACTION_BASE						= 0x100;
	static final int ADD_ACTION_BASE							= 0x200;
	static final int REMOVE_ACTION_BASE							= 0x300;
	static final int PROPERTIES_ACTION_BASE						= 0x400;
	static final int MOVE_UP_ACTION_BASE						= 0x500;
	static final int MOVE_DOWN_ACTION_BASE						= 0x600;
	static final int LINK_DESIGNER_ACTION_BASE					= 0x700;
	/**
	 * The jump from 0x700 to 0x900 matches the null that ROWS holds at position 8, so no key may
	 * have 8 in its high byte.
	 */
	static final int GROUP_DIALOG_BASE							= 0x900;
	static final int BINDING_DIALOG_BASE						= 0xa00;
	static final int EXPRESSION_LANG_BASE						= 0xb00;				
	static final int EL_ERROR_BASE								= 0xc00;
	static final int COLUMN_TEXT_BASE							= 0xd00;
	static final int UPDATE_ICON_BASE							= 0xe00;
	static final int FAILURE_MESSAGE_BASE						= 0xf00;
	/**
	 * The jump from 0xf00 to 0x1400 matches positions 16 to 19, which are null in ROWS.
	 */
	static final int BIND_ACTION_BASE							= 0x1400;
	static final int OTHER_ACTION_BASE							= 0x1500;
	static final int UNBIND_ACTION_BASE							= 0x1600;
	static final int BIND_DIALOG_BASE							= 0x1900;
	static final int UNBIND_DIALOG_BASE							= 0x1a00;
	private static final int BINDING_MENU_BASE					= 0x1e00;
	private static final int GROUP_PROPERTY_BASE				= 0x1f00;

	static final int TITLE_INDEX								= 0;
	static final int ICON_INDEX									= 1;
	static final int SOURCE_INDEX								= 2;
	static final int TARGET_INDEX								= 3;
	static final int OPTIONS_INDEX								= 4;
	static final int EMPTY_TEXT_INDEX							= 5;

	/**
	 * Icon entries hold a resource path, a semicolon and a size.
	 */
	private static final String[] BINDINGS_TITLE_ROW =
	{ "Bindings", "com/garvodor/designer/resources/bindings.svg;16x16", "Source", "Target", "Options", "no bindings" };

	private static final String[] ADD_GROUP_ROW =
	{ "Add Group...", null, null, "com/garvodor/designer/resources/actions/add_binding_group.svg;16x16", null, null };

	/**
	 * Action rows share the layout that applyActions reads: the text at 0, a keystroke name such
	 * as INSERT at 2 and an icon at 3, with null wherever an action has none.
	 */
	private static final String[] ADD_ROW =
	{ "Add...", null, "INSERT", "com/formdev/toolkit/resources/actions/add.svg;16x16", null, null };

	private static final String[] REMOVE_ROW =
	{ "Remove", null, "DELETE", "com/formdev/toolkit/resources/actions/remove.svg;16x16", null, null };

	private static final String[] PROPERTIES_ROW =
	{ "Properties...", null, null, "com/formdev/toolkit/resources/actions/details.svg;16x16", null, null };

	private static final String[] MOVE_UP_ROW =
	{ "Move Up", null, "control UP", "com/formdev/toolkit/resources/actions/move_up.svg;16x16", null, null };

	private static final String[] MOVE_DOWN_ROW =
	{ "Move Down", null, "control DOWN", "com/formdev/toolkit/resources/actions/move_down.svg;16x16", null, null };

	private static final String[] LINK_DESIGNER_ROW =
	{ "Link with Designer", null, null, "com/formdev/toolkit/resources/actions/synced.svg;16x16", null, null }; 

	static final int GROUP_ADD_NAME								= GROUP_DIALOG_BASE;
	static final int GROUP_EDIT_NAME							= GROUP_DIALOG_BASE + 1;

	private static final String[] BINDING_GROUP_ROW =
	{ "Add Binding Group", "Edit Binding Group" };

	/**
	 * Each offset must match an array position in BINDING_ROW, and the unused offsets are null
	 * slots; for example, TRIGGER_TYPING_TEXT 0xa0a lands on "While typing".
	 */
	static final int BINDING_ADD_TEXT							= BINDING_DIALOG_BASE;
	static final int BINDING_EDIT_TEXT							= BINDING_DIALOG_BASE + 1;
	/**
	 * Contains a {0} placeholder for formatString; for example, the name "b1" gives: A binding
	 * with name "b1" already exists.
	 */
	static final int BINDING_EXISTS_MESSAGE						= BINDING_DIALOG_BASE + 2;
	static final int SYNC_ALWAYS_TEXT							= BINDING_DIALOG_BASE + 5;
	static final int READ_ONLY_TEXT								= BINDING_DIALOG_BASE + 6;
	static final int READ_ONCE_TEXT								= BINDING_DIALOG_BASE + 7;
	static final int TRIGGER_TYPING_TEXT						= BINDING_DIALOG_BASE + 10;
	static final int TRIGGER_FOCUS_LOST_TEXT					= BINDING_DIALOG_BASE + 11;
	static final int TRIGGER_ENTER_TEXT							= BINDING_DIALOG_BASE + 12;
	static final int NEW_GROUP_TEXT								= BINDING_DIALOG_BASE + 15;

	private static final String[] BINDING_ROW =
	{ "Add Binding", "Edit Binding", "A binding with name \"{0}\" already exists.",
		null, null, "Always sync (read-write)", "Only read from source (read-only)",
		"Read once from source (read-once)", null, null, "While typing", "On focus lost", "On focus lost or Enter key pressed",
		null, null, "(new binding group)" };

	static final int EL_LANGUAGE_NAME							= EXPRESSION_LANG_BASE;
	static final int EL_EXPRESSION_TYPE							= EXPRESSION_LANG_BASE + 1;
	static final int EL_PATH_TYPE								= EXPRESSION_LANG_BASE + 2;

	private static final String[] EXPRESSION_LANG_ROW =
	{ "Expression Language", "expression", "path" };

	static final int EL_SYNTAX_ERROR							= EL_ERROR_BASE;
	static final int BEAN_PATH_ERROR							= EL_ERROR_BASE + 1;
	static final int INVALID_IDENTIFIER_ERROR					= EL_ERROR_BASE + 2;

	private static final String[] EL_ERROR_ROW =
	{ "Syntax error in EL expression \"{0}\".", "Syntax error in bean path \"{0}\".", "\"{0}\" is not a valid identifier." };

	/**
	 * COLUMN_TEXT_ROW has 19 entries, so the highest valid offset is 18 (ALL_PROPS_ADDED_TEXT, key
	 * 0xd12).
	 */
	static final int COLUMN_ADD_MULTIPLE_TEXT					= COLUMN_TEXT_BASE;
	static final int COLUMN_EMPTY_TEXT							= COLUMN_TEXT_BASE + 5;
	static final int COLUMN_SOURCE_PATH							= COLUMN_TEXT_BASE + 6;
	static final int COLUMN_NAME_TEXT							= COLUMN_TEXT_BASE + 7;
	static final int COLUMN_CLASS_TEXT							= COLUMN_TEXT_BASE + 8;
	static final int COLUMN_EDITABLE_TEXT						= COLUMN_TEXT_BASE + 9;
	static final int ADD_COLUMN_BINDING_TEXT					= COLUMN_TEXT_BASE + 10;
	static final int EDIT_COLUMN_BINDING_TEXT					= COLUMN_TEXT_BASE + 11;
	static final int SELECT_ALL_TEXT							= COLUMN_TEXT_BASE + 15;
	static final int DESELECT_ALL_TEXT							= COLUMN_TEXT_BASE + 16;
	static final int NO_SOURCE_PROPS_TEXT						= COLUMN_TEXT_BASE + 17;
	static final int ALL_PROPS_ADDED_TEXT						= COLUMN_TEXT_BASE + 18;

	private static final String[] COLUMN_TEXT_ROW =
	{ "Add &Multiple...", null, null, null, null, "", "Source Path", "Column Name", "Column Class", "Editable",
		"Add Column Binding", "Edit Column Binding", null, null, null, "&Select All", "&Deselect All",
		"no source properties available", "already added all source properties" };

	static final int USE_SOURCE_TEXT							= UPDATE_ICON_BASE;
	static final int USE_TARGET_TEXT							= UPDATE_ICON_BASE + 1;
	static final int READ_WRITE_ICON							= UPDATE_ICON_BASE + 5;
	static final int READ_ONLY_ICON								= UPDATE_ICON_BASE + 6;
	static final int READ_ONCE_ICON								= UPDATE_ICON_BASE + 7;

	private static final String[] UPDATE_ICON_ROW =
	{ "(use source)", "(use target)", null, null, null,
		"com/garvodor/designer/resources/update_read_write.svg;16x14",
		"com/garvodor/designer/resources/update_read_only.svg;16x14",
		"com/garvodor/designer/resources/update_read_once.svg;16x14" };


	/**
	 * Each failure text takes one argument through formatString; for example,
	 * formatString(BIND_FAILED, "x") gives "Failed to bind binding: x".
	 */
	static final int CREATE_FAILED_MESSAGE						= FAILURE_MESSAGE_BASE;
	static final int ADD_TO_GROUP_FAILED						= FAILURE_MESSAGE_BASE + 1;
	static final int REMOVE_FROM_GROUP_FAILED					= FAILURE_MESSAGE_BASE + 2;
	static final int BIND_FAILED								= FAILURE_MESSAGE_BASE + 3;
	static final int UNBIND_FAILED								= FAILURE_MESSAGE_BASE + 4;
	static final int UNKNOWN_COMPONENT_MESSAGE					= FAILURE_MESSAGE_BASE + 5;

	private static final String[] FAILURE_MESSAGE_ROW =
	{
		"Failed to create binding: {0}", "Failed to add binding to group: {0}",
		"Failed to remove binding from group: {0}", "Failed to bind binding: {0}",
		"Failed to unbind binding: {0}", "Unknown component \"{0}\"" };

	/**
	 * BIND_ROW through UNBIND_DIALOG_ROW have no offset constants; they are reached only through
	 * their action bases.
	 */
	private static final String[] BIND_ROW =
	{ "Bind", null, null, "com/garvodor/designer/resources/bindings.svg;16x16", null, null };

	private static final String[] OTHER_ROW =
	{ "Other...", null, null, null, null, null };

	private static final String[] UNBIND_ROW =
	{ "Unbind", null, null, null, null, null };

	private static final String[] BIND_DIALOG_ROW =
	{ "&Bind...", null, null, "com/garvodor/designer/resources/bindings.svg;16x16", null, null };

	private static final String[] UNBIND_DIALOG_ROW =
	{ "&Unbind", null, null, null, null, null };

	/**
	 * Offsets 5, 10 and 15 each start a five-entry block laid out like an action row; for example,
	 * 0x1e0f reads "Remove Binding", null, null, an icon, null.
	 */
	static final int MENU_TITLE									= BINDING_MENU_BASE;
	static final int ADD_BINDING_NAME							= BINDING_MENU_BASE + 1;
	static final int ADD_BINDING_MENU_TEXT						= BINDING_MENU_BASE + 5;
	static final int EDIT_BINDING_MENU_TEXT						= BINDING_MENU_BASE + 10;
	static final int REMOVE_BINDING_MENU_TEXT					= BINDING_MENU_BASE + 15;

	private static final String[] BINDING_MENU_ROW =
	{ "Bindings", "Add Binding", null, null, null, "Add Binding...", "Add Binding", null, "com/formdev/toolkit/resources/actions/add_small.svg;10x10",
		null, "Edit Binding...", "Edit Binding", null, null, null, "Remove Binding", null, null,
		"com/formdev/toolkit/resources/actions/remove_small.svg;10x10", null };

	static final int GROUP_BOUND_TEXT							= GROUP_PROPERTY_BASE;
	static final int GROUP_BOUND_TOOLTIP						= GROUP_PROPERTY_BASE + 1;

	private static final String[] GROUP_PROPERTY_ROW =
	{ "Bound", "If true, bind the binding group after creation." };

	/**
	 * A row's position here equals its base's high byte; for example, 0x1e00 >> 8 = 30 selects
	 * BINDING_MENU_ROW. The nulls keep later rows at their positions, so inserting or removing any
	 * element shifts every row after it.
	 */
	private static final String[][] ROWS =
	{ BINDINGS_TITLE_ROW, ADD_GROUP_ROW, ADD_ROW, REMOVE_ROW, PROPERTIES_ROW,
		MOVE_UP_ROW, MOVE_DOWN_ROW, LINK_DESIGNER_ROW, null, BINDING_GROUP_ROW,
		BINDING_ROW, EXPRESSION_LANG_ROW, EL_ERROR_ROW, COLUMN_TEXT_ROW, UPDATE_ICON_ROW,
		FAILURE_MESSAGE_ROW, null, null, null, null, BIND_ROW, OTHER_ROW, UNBIND_ROW,
		null, null, BIND_DIALOG_ROW, UNBIND_DIALOG_ROW, null, null, null, BINDING_MENU_ROW,
		GROUP_PROPERTY_ROW };

	/**
	 * Get the specified string.
	 */
	static String getString( int index ) {

		// The row is index >> 8 and the column is index & 0xff, so a row can address at most 256
		// entries; for example, 0xa02 gives row 10, column 2, the binding-exists message. A key
		// that hits a null row throws NullPointerException, a column past the row's end throws
		// ArrayIndexOutOfBoundsException, and a null slot returns null.
		return ROWS[index >> 8][index & 0xff];
	}

	/**
	 * Get the specified string, using MessageFormat to substitute arguments.
	 */
	static String formatString( int index, Object ...args ) {

		// MessageFormat puts args[0] in place of {0}, and it treats single quotes as quoting, so
		// an apostrophe in a text must be doubled to appear.
		return MessageFormat.format( getString( index ), args );
	}

	/**
	 * Configure a binding action.
	 */
	static void applyActions( BaseAction action, int index ) {

		// Passes the entries from index to index+4 in order, so the key must start a block of at
		// least five entries, as the six-entry action rows do.
		action.configure(
			getString( index ),
			getString( index + 1 ),
			getString( index + 2 ),
			getString( index + 3 ),
			getString( index + 4 ) );
	}
}
