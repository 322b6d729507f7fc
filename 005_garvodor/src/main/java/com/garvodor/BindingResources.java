/*
 * Looks up binding UI strings through integer ids. The high bits of an id (id >> 8) pick a row of
 * STRING_TABLE and the low byte picks an entry within that row. Action ids mark the start of a
 * six-slot block read through the *_OFFSET constants. getFormattedString fills {0}-style
 * placeholders with MessageFormat, and applyActionText pushes one block's slots into an action's
 * configure call. All lookups are static and read fixed arrays.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Collection of binding-related strings.
 *
 * Includes support for sub-ids;
 */
class BindingResources {
    /**
     * Added to every in-row index by getString; at 0 it shifts nothing, so an id's low byte is
     * exactly its array index.
     */
    private static final int DEFAULT_OFFSET = 0;
    /**
     * Each action id is a row number times 0x100; for example 0x300 selects row 3
     * (REMOVE_ACTION_STRINGS) at slot 0.
     */
    static final int ADD_GROUP_ACTION_ID = 0x100;
    static final int ADD_BINDING_ACTION_ID = 0x200;
    static final int REMOVE_ACTION_ID = 0x300;
    static final int PROPERTIES_ACTION_ID = 0x400;
    static final int MOVE_UP_ACTION_ID = 0x500;
    static final int MOVE_DOWN_ACTION_ID = 0x600;
    static final int SYNCED_ACTION_ID = 0x700;

    /**
     * These row-start ids equal the first id of their detailed groups below; for example 0x900 is
     * also BINDING_GROUP_ADD_TITLE_ID and resolves to "Add Binding Group".
     */
    static final int BINDING_GROUP_LABEL_ID = 0x900;
    static final int BINDING_LABEL_ID = 0xa00;
    static final int EL_EXPRESSION_ID = 0xb00;
    static final int BINDING_ERROR_ID = 0xc00;
    static final int COLUMN_STRING_ID = 0xd00;
    static final int UPDATE_MODE_ID = 0xe00;
    static final int FAILURE_MESSAGE_ID = 0xf00;
    static final int BIND_ACTION_ID = 0x1400;
    static final int OTHER_ACTION_ID = 0x1500;
    static final int UNBIND_ACTION_ID = 0x1600;
    static final int BIND_MNEMONIC_ACTION_ID = 0x1900;
    static final int UNBIND_MNEMONIC_ACTION_ID = 0x1A00;
    private static final int BINDINGS_MENU_ID = 0x1E00;
    private static final int BOUND_ID = 0x1F00;

    /**
     * Slot positions within an action block; applyActionText reads slots 0 to 4, and each
     * six-entry action array follows this order.
     */
    static final int TEXT_OFFSET = 0;
    static final int MNEMONIC_OFFSET = 1;
    static final int ACCELERATOR_OFFSET = 2;
    static final int ICON_OFFSET = 3;
    static final int TOOLTIP_OFFSET = 4;
    static final int EXTRA_OFFSET = 5;

    /**
     * Row 0, reached by ids 0x000 to 0x005; slot 1 holds an icon resource path rather than display
     * text.
     */
    private static final String[] BINDINGS_LABELS = { 
        "Bindings", "com/garvodor/designer/resources/bindings.png", "Source", "Target", "Options", "no bindings" 
    };

    private static final String[] ADD_GROUP_ACTION_STRINGS = { 
        "Add Group...", null, null, "com/garvodor/designer/resources/actions/add_binding_group.png", null, null 
    };
    private static final String[] ADD_ACTION_STRINGS = { 
        "Add...", null, "INSERT", "com/formdev/toolkit/resources/actions/add.png", null, null 
    };
    private static final String[] REMOVE_ACTION_STRINGS = { 
        "Remove", null, "DELETE", "com/formdev/toolkit/resources/actions/remove.png", null, null 
    };
    private static final String[] PROPERTIES_ACTION_STRINGS = { 
        "Properties...", null, null, "com/formdev/toolkit/resources/actions/details.png", null, null 
    };
    private static final String[] MOVE_UP_ACTION_STRINGS = { 
        "Move Up", null, "control UP", "com/formdev/toolkit/resources/actions/move_up.png", null, null 
    };
    private static final String[] MOVE_DOWN_ACTION_STRINGS = { 
        "Move Down", null, "control DOWN", "com/formdev/toolkit/resources/actions/move_down.png", null, null 
    };
    private static final String[] SYNCED_ACTION_STRINGS = { 
        "Link with Designer", null, null, "com/formdev/toolkit/resources/actions/synced.png", null, null 
    };

    /**
     * 0x900 and 0x901 map to row 9, entries 0 and 1; that row has only two entries, so any id from
     * 0x902 upward throws ArrayIndexOutOfBoundsException.
     */
    static final int BINDING_GROUP_ADD_TITLE_ID = 0x900;
    static final int BINDING_GROUP_EDIT_TITLE_ID = 0x901;
    private static final String[] BINDING_GROUP_STRINGS = { 
        "Add Binding Group", "Edit Binding Group" 
    };

    static final int BINDING_ADD_TITLE_ID = 0xa00;
    static final int BINDING_EDIT_TITLE_ID = 0xa01;
    static final int BINDING_DUPLICATE_NAME_ID = 0xa02;
    static final int SYNC_ALWAYS_ID = 0xa05;
    static final int SYNC_READ_ONLY_ID = 0xa06;
    static final int SYNC_READ_ONCE_ID = 0xa07;
    static final int BINDING_WHILE_TYPING_ID = 0xa0a;
    static final int BINDING_FOCUS_LOST_ID = 0xa0b;
    static final int BINDING_FOCUS_LOST_ENTER_ID = 0xa0c;
    static final int NEW_BINDING_GROUP_ID = 0xa0f;
    /**
     * The null entries pad the array so that each id's low byte equals its index: 0xa05 to 0xa07
     * land on the sync labels at 5 to 7, 0xa0a to 0xa0c on the update modes at 10 to 12, and 0xa0f
     * on index 15.
     */
    private static final String[] BINDING_STRINGS = { 
        "Add Binding", "Edit Binding", "A binding with name \"{0}\" already exists.", null, null, 
        "Always sync (read-write)", "Only read from source (read-only)", "Read once from source (read-once)", null, null, 
        "While typing", "On focus lost", "On focus lost or Enter key pressed", null, null, 
        "(new binding group)" 
    };

    static final int EL_LANGUAGE_ID = 0xb00;
    static final int EXPRESSION_TYPE_ID = 0xb01;
    static final int PATH_TYPE_ID = 0xb02;
    private static final String[] EL_STRINGS = { 
        "Expression Language", "expression", "path" 
    };

    static final int EL_SYNTAX_ERROR_ID = 0xc00;
    static final int BEAN_PATH_ERROR_ID = 0xc01;
    static final int INVALID_IDENTIFIER_ID = 0xc02;
    private static final String[] EL_ERROR_STRINGS = { 
        "Syntax error in EL expression \"{0}\".", "Syntax error in bean path \"{0}\".", 
        "\"{0}\" is not a valid identifier." 
    };

    static final int ADD_MULTIPLE_ID = 0xd00;
    static final int EMPTY_STRING_ID = 0xd05;
    static final int SOURCE_PATH_LABEL_ID = 0xd06;
    static final int COLUMN_NAME_LABEL_ID = 0xd07;
    static final int COLUMN_CLASS_LABEL_ID = 0xd08;
    static final int EDITABLE_LABEL_ID = 0xd09;
    static final int ADD_COLUMN_BINDING_ID = 0xd0a;
    static final int EDIT_COLUMN_BINDING_ID = 0xd0b;
    static final int SELECT_ALL_ID = 0xd0f;
    static final int DESELECT_ALL_ID = 0xd10;
    static final int NO_SOURCE_PROPERTIES_ID = 0xd11;
    static final int ALL_PROPERTIES_ADDED_ID = 0xd12;
    /**
     * Padding keeps ids aligned again: 0xd05 is the empty string at 5, 0xd0f is "&Select All" at
     * 15 and 0xd12 is the last entry at 18.
     */
    private static final String[] COLUMN_STRINGS = { 
        "Add &Multiple...", null, null, null, null, "", "Source Path", "Column Name", "Column Class", "Editable", 
        "Add Column Binding", "Edit Column Binding", null, null, null, "&Select All", "&Deselect All", 
        "no source properties available", "already added all source properties" 
    };

    static final int USE_SOURCE_ID = 0xe00;
    static final int USE_TARGET_ID = 0xe01;
    static final int READ_WRITE_ICON_ID = 0xe05;
    static final int READ_ONLY_ICON_ID = 0xe06;
    static final int READ_ONCE_ICON_ID = 0xe07;
    /**
     * 0xe05 to 0xe07 resolve to the three update-mode icon paths at indexes 5 to 7.
     */
    private static final String[] UPDATE_MODE_STRINGS = { 
        "(use source)", "(use target)", null, null, null, "com/garvodor/designer/resources/update_read_write.png", 
        "com/garvodor/designer/resources/update_read_only.png", "com/garvodor/designer/resources/update_read_once.png" 
    };

    static final int FAILED_CREATE_ID = 0xf00;
    static final int FAILED_ADD_TO_GROUP_ID = 0xf01;
    static final int FAILED_REMOVE_FROM_GROUP_ID = 0xf02;
    static final int FAILED_BIND_ID = 0xf03;
    static final int FAILED_UNBIND_ID = 0xf04;
    static final int UNKNOWN_COMPONENT_ID = 0xf05;
    /**
     * Each pattern takes one argument through getFormattedString; for example 0xf03 with "b1"
     * yields "Failed to bind binding: b1".
     */
    private static final String[] FAILURE_STRINGS = { 
        "Failed to create binding: {0}", "Failed to add binding to group: {0}", "Failed to remove binding from group: {0}", 
        "Failed to bind binding: {0}", "Failed to unbind binding: {0}", "Unknown component \"{0}\"" 
    };

    private static final String[] BIND_ACTION_STRINGS = { 
        "Bind", null, null, "com/garvodor/designer/resources/bindings.png", null, null 
    };

    private static final String[] OTHER_ACTION_STRINGS = { 
        "Other...", null, null, null, null, null 
    };

    private static final String[] UNBIND_ACTION_STRINGS = { 
        "Unbind", null, null, null, null, null 
    };

    private static final String[] BIND_MNEMONIC_STRINGS = { 
        "&Bind...", null, null, "com/garvodor/designer/resources/bindings.png", null, null 
    };

    private static final String[] UNBIND_MNEMONIC_STRINGS = { 
        "&Unbind", null, null, null, null, null 
    };

    static final int BINDINGS_MENU_TITLE_ID = 0x1E00;
    static final int ADD_BINDING_MENU_ID = 0x1E01;
    static final int ADD_BINDING_ITEM_ID = 0x1E05;
    static final int EDIT_BINDING_ITEM_ID = 0x1E0A;
    static final int REMOVE_BINDING_ITEM_ID = 0x1E0F;
    /**
     * Item ids start five-slot blocks read by the offsets: 0x1E05 gives text "Add Binding..." at 5
     * and icon add_small.png at 8, and 0x1E0F gives "Remove Binding" at 15 and remove_small.png at
     * 18.
     */
    private static final String[] BINDINGS_MENU_STRINGS = { 
        "Bindings",               "Add Binding",  null, null, null, "Add Binding...",  "Add Binding",  null, "com/formdev/toolkit/resources/actions/add_small.png", null, 
        "Edit Binding...",        "Edit Binding", null, null, null, "Remove Binding",  null,           null, "com/formdev/toolkit/resources/actions/remove_small.png", null  
    };

    static final int BOUND_LABEL_ID = 0x1F00;
    static final int BOUND_TOOLTIP_ID = 0x1F01;
    private static final String[] BOUND_STRINGS = { 
        "Bound", "If true, bind the binding group after creation." 
    };

    /**
     * Each row's position must match the high byte of its ids, so inserting or removing a row
     * shifts every later id. Ids whose row is null throw NullPointerException in getString.
     */
    private static final String[][] STRING_TABLE = {
        BINDINGS_LABELS,            // 00
        ADD_GROUP_ACTION_STRINGS,   // 01
        ADD_ACTION_STRINGS,         // 02
        REMOVE_ACTION_STRINGS,      // 03
        PROPERTIES_ACTION_STRINGS,  // 04
        MOVE_UP_ACTION_STRINGS,     // 05
        MOVE_DOWN_ACTION_STRINGS,   // 06
        SYNCED_ACTION_STRINGS,      // 07
        null,                       // 08
        BINDING_GROUP_STRINGS,      // 09
        BINDING_STRINGS,            // 0a
        EL_STRINGS,                 // 0b
        EL_ERROR_STRINGS,           // 0c
        COLUMN_STRINGS,             // 0d
        UPDATE_MODE_STRINGS,        // 0e
        FAILURE_STRINGS,            // 0f
        null,                       // 10
        null,                       // 11
        null,                       // 12
        null,                       // 13
        BIND_ACTION_STRINGS,        // 14
        OTHER_ACTION_STRINGS,       // 15
        UNBIND_ACTION_STRINGS,      // 16
        null,                       // 17
        null,                       // 18
        BIND_MNEMONIC_STRINGS,      // 19
        UNBIND_MNEMONIC_STRINGS,    // 1a
        null,                       // 1b
        null,                       // 1c
        null,                       // 1d
        BINDINGS_MENU_STRINGS,      // 1e
        BOUND_STRINGS,              // 1f
    };

    /**
     * For example 0xa02 gives row 0x0a (BINDING_STRINGS) and index 2, the duplicate-name pattern.
     * A null slot is returned as null, and a row or index past an array end throws
     * ArrayIndexOutOfBoundsException.
     */
    static String getString(int id) {
        return STRING_TABLE[(id >> 8)][(id & 0xff) + DEFAULT_OFFSET];
    }

    /**
     * For example, BINDING_DUPLICATE_NAME_ID with "b1" gives: A binding with name "b1" already
     * exists.
     */
    static String getFormattedString(int key, Object... arguments) {
        String str = getString(key);
        return MessageFormat.format(str, arguments);
    }

    /**
     * The id must start a block of at least five entries; a row such as BINDING_GROUP_STRINGS,
     * with two, throws for slots 2 to 4. For example, 0x200 configures "Add...", null, "INSERT",
     * the add.png path, and null.
     */
    static void applyActionText(BaseAction action, int id) {
        action.configure(getString(id+TEXT_OFFSET), getString(id+MNEMONIC_OFFSET), 
            getString(id+ACCELERATOR_OFFSET), getString(id+ICON_OFFSET), 
            getString(id+TOOLTIP_OFFSET));
    }
}
