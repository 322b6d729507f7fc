/*
 * Holds the English strings of the GroupLayout designer in tables and looks them up by integer id.
 * An id packs a table index in its high bits and an entry index in its low byte, so getString(id)
 * reads ALL_STRINGS[id >> 8][id & 0xff]. For example, ALIGN_LEFT, 0x0D00, reads table 13, entry 0,
 * which is "Left". Action tables share one slot layout that addActionLabels reads as a block.
 * formatString fills numbered placeholders with MessageFormat, and getTableSize returns the length
 * of the table behind an id.
 */
package com.garvodor;

import java.text.MessageFormat;

class LayoutResources
{
    // layout stuff
    static final int GROUP_LAYOUT_BASE = 0x0000;
    /**
     * Offsets in this group must equal positions in GROUP_LAYOUT_STRINGS. Offsets 3, 4, 9 and 14
     * are unused and hold null there, which keeps HORIZONTAL_SIZE at index 5 and TOP_GAP at index
     * 10.
     */
    static final int   UPDATE_LAYOUT = GROUP_LAYOUT_BASE + 0;
    static final int   UNKNOWN_COMPONENT = GROUP_LAYOUT_BASE + 1;
    static final int   GAP_COMPONENT = GROUP_LAYOUT_BASE + 2;
    static final int   HORIZONTAL_SIZE = GROUP_LAYOUT_BASE + 5;
    static final int   VERTICAL_SIZE = GROUP_LAYOUT_BASE + 6;
    static final int   HORIZONTAL_RESIZABLE = GROUP_LAYOUT_BASE + 7;
    static final int   VERTICAL_RESIZABLE = GROUP_LAYOUT_BASE + 8;
    static final int   TOP_GAP = GROUP_LAYOUT_BASE + 10;
    static final int   LEFT_GAP = GROUP_LAYOUT_BASE + 11;
    static final int   BOTTOM_GAP = GROUP_LAYOUT_BASE + 12;
    static final int   RIGHT_GAP = GROUP_LAYOUT_BASE + 13;
    static final int   TOP_GAP_RESIZABLE = GROUP_LAYOUT_BASE + 15;
    static final int   LEFT_GAP_RESIZABLE = GROUP_LAYOUT_BASE + 16;
    static final int   BOTTOM_GAP_RESIZABLE = GROUP_LAYOUT_BASE + 17;
    static final int   RIGHT_GAP_RESIZABLE = GROUP_LAYOUT_BASE + 18;

    // alignment hints
    static final int ALIGNMENT_HINT_BASE = 0x0100;


    // edit GroupLayout space dialog
    static final int EDIT_LAYOUT_SPACE_BASE = 0x0200;
    /**
     * These ids form table 2. Offsets 0 to 8 line up with EDIT_LAYOUT_SPACE_STRINGS, including the
     * three gap error messages at 6 to 8.
     */
    static final int   EDIT_LAYOUT_SPACE_TITLE = EDIT_LAYOUT_SPACE_BASE + 0;
    static final int   DEFAULT_GAP = EDIT_LAYOUT_SPACE_BASE + 1;
    static final int   DEFAULT_SMALL_GAP = EDIT_LAYOUT_SPACE_BASE + 2;
    static final int   DEFAULT_MEDIUM_GAP = EDIT_LAYOUT_SPACE_BASE + 3;
    static final int   DEFAULT_LARGE_GAP = EDIT_LAYOUT_SPACE_BASE + 4;
    static final int   NO_GAP = EDIT_LAYOUT_SPACE_BASE + 5;
    static final int   NEGATIVE_GAP_ERROR = EDIT_LAYOUT_SPACE_BASE + 6;
    static final int   TOO_LARGE_GAP_ERROR = EDIT_LAYOUT_SPACE_BASE + 7;
    static final int   INVALID_GAP_ERROR = EDIT_LAYOUT_SPACE_BASE + 8;


    // align in column/row
    static final int ALIGN_COLUMN_ROW = 0x0500;
    /**
     * Each id from here on owns a whole table and points at its entry 0. The ids step by 0x0100 so
     * that the high byte is the index into ALL_STRINGS; for example, CENTER_IN_ROW, 0x0B00, is
     * table 11.
     */
    static final int LEFT_IN_COLUMN = 0x0600;
    static final int RIGHT_IN_COLUMN = 0x0700;
    static final int CENTER_IN_COLUMN = 0x0800;
    static final int TOP_IN_ROW = 0x0900;
    static final int BOTTOM_IN_ROW = 0x0A00;
    static final int CENTER_IN_ROW = 0x0B00;


    // align
    static final int ALIGN = 0x0C00;
    static final int ALIGN_LEFT = 0x0D00;
    static final int ALIGN_RIGHT = 0x0E00;
    static final int ALIGN_TOP = 0x0F00;
    static final int ALIGN_BOTTOM = 0x1000;


    // anchor
    static final int ANCHOR_BASE = 0x1400;
    /**
     * ANCHOR_LEFT through ANCHOR_BOTTOM are tables 21 to 24, right after ANCHOR_BASE at table 20.
     * High bytes 17 to 19 have no table and hold null in ALL_STRINGS.
     */
    static final int ANCHOR_LEFT = 0x1500;
    static final int ANCHOR_RIGHT = 0x1600;
    static final int ANCHOR_TOP = 0x1700;
    static final int ANCHOR_BOTTOM = 0x1800;


    // same width/height
    static final int SAME_WIDTH = 0x1900;
    static final int SAME_HEIGHT = 0x1A00;


    // auto resizing
    static final int HORIZONTAL_AUTO_RESIZE = 0x1B00;
    static final int VERTICAL_AUTO_RESIZE = 0x1C00;


    // default size
    static final int SET_DEFAULT_SIZE = 0x1D00;


    // space
    static final int EDIT_LAYOUT_SPACE_MENU = 0x1E00;


    // show gaps
    static final int SHOW_GAPS = 0x1F00;



    // String tables for bundle and actions
    private final static String[] GROUP_LAYOUT_STRINGS = {
        /*UPDATE_LAYOUT*/ "GroupLayoutSupport.updateLayout",
        /*UNKNOWN_COMPONENT*/ "Unknown component ID \"{0}\" used in GroupLayout specification.",
        /*GAP_COMPONENT*/ "<html>Copied or inserted component,<br>not yet placed in the layout.<br>Move the component with the<br>mouse to place it.</html>",
        null,
        null,
        /*HORIZONTAL_SIZE*/ "horizontal size",
        /*VERTICAL_SIZE*/ "vertical size",
        /*HORIZONTAL_RESIZABLE*/ "horizontal resizable",
        /*VERTICAL_RESIZABLE*/ "vertical resizable",
        null,
        /*TOP_GAP*/ "top gap",
        /*LEFT_GAP*/ "left gap",
        /*BOTTOM_GAP*/ "bottom gap",
        /*RIGHT_GAP*/ "right gap",
        null,
        /*TOP_GAP_RESIZABLE*/ "top gap resizable",
        /*LEFT_GAP_RESIZABLE*/ "left gap resizable",
        /*BOTTOM_GAP_RESIZABLE*/ "bottom gap resizable",
        /*RIGHT_GAP_RESIZABLE*/ "right gap resizable",
    };

    // each hint key is followed by its description
    private final static String[] ALIGNMENT_STRINGS = {
        "alignHorizontalLeading",
        "Align with the left side of another component.",
        "alignHorizontalTrailing",
        "Align with the right side of another component.",
        "alignVerticalLeading",
        "Align with the top side of another component.",
        "alignVerticalTrailing",
        "Align with the bottom side of another component.",
        "alignVerticalBaseline",
        "Align on the baseline with another component.",

        "nextToContainerHorizontalLeading",
        "Snap at the preferred distance from the container's left border.",
        "nextToContainerHorizontalTrailing",
        "Snap at the preferred distance from the container's right border.",
        "nextToContainerVerticalLeading",
        "Snap at the preferred distance from the container's upper border.",
        "nextToContainerVerticalTrailing",
        "Snap at the preferred distance from the container's bottom.",

        "nextToRelatedHorizontalLeading",
        "Snap at the small preferred distance from a component on the left.",
        "nextToUnrelatedHorizontalLeading",
        "Snap at the medium preferred distance from a component on the left.",
        "nextToSeparateHorizontalLeading",
        "Snap at the large preferred distance from a component on the left.",
        "nextToRelatedHorizontalTrailing",
        "Snap at the small preferred distance from a component on the right.",
        "nextToUnrelatedHorizontalTrailing",
        "Snap at the medium preferred distance from a component on the right.",
        "nextToSeparateHorizontalTrailing",
        "Snap at the large preferred distance from a component on the right.",
        "nextToRelatedVerticalLeading",
        "Snap at the small preferred distance from a component above.",
        "nextToUnrelatedVerticalLeading",
        "Snap at the medium preferred distance from a component above.",
        "nextToSeparateVerticalLeading",
        "Snap at the large preferred distance from a component above.",
        "nextToRelatedVerticalTrailing",
        "Snap at the small preferred distance from a component below.",
        "nextToUnrelatedVerticalTrailing",
        "Snap at the medium preferred distance from a component below.",
        "nextToSeparateVerticalTrailing",
        "Snap at the large preferred distance from a component below.",

        "indent",
        "Indent the component.",
        "snappedToDefaultHorizontal",
        "Set the default width of the component.",
        "snappedToDefaultVertical",
        "Set the default height of the component.",
    };

    /**
     * Indexed by the EDIT_LAYOUT_SPACE_BASE offsets, so reordering entries here would attach
     * messages to the wrong constants.
     */
    private final static String[] EDIT_LAYOUT_SPACE_STRINGS = {
        /*EDIT_LAYOUT_SPACE_TITLE*/ "Edit Layout Space",
        /*DEFAULT_GAP*/ "Default",
        /*DEFAULT_SMALL_GAP*/ "Default Small",
        /*DEFAULT_MEDIUM_GAP*/ "Default Medium",
        /*DEFAULT_LARGE_GAP*/ "Default Large",
        /*NO_GAP*/ "No Gap",
        /*NEGATIVE_GAP_ERROR*/ "The size of the gap cannot be negative.",
        /*TOO_LARGE_GAP_ERROR*/ "The size of the gap cannot exceed 32767.",
        /*INVALID_GAP_ERROR*/ "The size of the gap is invalid.",
    };

    /**
     * Title-only tables fill entry 0 and leave every other slot null, so addActionLabels gives
     * their action only a name.
     */
    private final static String[] ALIGN_COLUMN_ROW_STRINGS = {
        /*ALIGN_COLUMN_ROW*/ "Align in column/row",
        null,
        null,
        null,
        null,
        null,
    };

    /**
     * Action tables use six slots: 0 is the label, 1 the description, 3 an icon resource path with
     * a size after the semicolon, and 2, 4 and 5 are null. addActionLabels reads slots 0 to 4.
     */
    private final static String[] LEFT_IN_COLUMN_STRINGS = {
        /*LEFT_IN_COLUMN*/ "Left in Column",
        /*<description>*/ "Align left in column",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_column_left.svg;16x16",
        null,
        null,
    };

    private final static String[] RIGHT_IN_COLUMN_STRINGS = {
        /*RIGHT_IN_COLUMN*/ "Right in Column",
        /*<description>*/ "Align right in column",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_column_right.svg;16x16",
        null,
        null,
    };

    private final static String[] CENTER_IN_COLUMN_STRINGS = {
        /*CENTER_IN_COLUMN*/ "Center in Column",
        /*<description>*/ "Center horizontally in column",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_column_center.svg;16x16",
        null,
        null,
    };

    private final static String[] TOP_IN_ROW_STRINGS = {
        /*TOP_IN_ROW*/ "Top in Row",
        /*<description>*/ "Align top in row",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_row_top.svg;16x16",
        null,
        null,
    };

    private final static String[] BOTTOM_IN_ROW_STRINGS = {
        /*BOTTOM_IN_ROW*/ "Bottom in Row",
        /*<description>*/ "Align bottom in row",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_row_bottom.svg;16x16",
        null,
        null,
    };

    private final static String[] CENTER_IN_ROW_STRINGS = {
        /*CENTER_IN_ROW*/ "Center in Row",
        /*<description>*/ "Center vertically in row",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_row_center.svg;16x16",
        null,
        null,
    };

    private final static String[] ALIGN_STRINGS = {
        /*ALIGN*/ "Align",
        null,
        null,
        null,
        null,
        null,
    };

    private final static String[] ALIGN_LEFT_STRINGS = {
        /*ALIGN_LEFT*/ "Left",
        /*<description>*/ "Align left",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_left.svg;16x16",
        null,
        null,
    };

    private final static String[] ALIGN_RIGHT_STRINGS = {
        /*ALIGN_RIGHT*/ "Right",
        /*<description>*/ "Align right",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_right.svg;16x16",
        null,
        null,
    };

    private final static String[] ALIGN_TOP_STRINGS = {
        /*ALIGN_TOP*/ "Top",
        /*<description>*/ "Align top",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_top.svg;16x16",
        null,
        null,
    };

    private final static String[] ALIGN_BOTTOM_STRINGS = {
        /*ALIGN_BOTTOM*/ "Bottom",
        /*<description>*/ "Align bottom",
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_bottom.svg;16x16",
        null,
        null,
    };

    private final static String[] ANCHOR_STRINGS = {
        /*ANCHOR_BASE*/ "Anchor",
        null,
        null,
        null,
        null,
        null,
    };

    /**
     * Anchor actions carry a label and an icon but no description, so slot 1 stays null.
     */
    private final static String[] ANCHOR_LEFT_STRINGS = {
        /*ANCHOR_LEFT*/ "Left",
        null,
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/anchor_left.svg;16x16",
        null,
        null,
    };

    private final static String[] ANCHOR_RIGHT_STRINGS = {
        /*ANCHOR_RIGHT*/ "Right",
        null,
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/anchor_right.svg;16x16",
        null,
        null,
    };

    private final static String[] ANCHOR_TOP_STRINGS = {
        /*ANCHOR_TOP*/ "Top",
        null,
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/anchor_top.svg;16x16",
        null,
        null,
    };

    private final static String[] ANCHOR_BOTTOM_STRINGS = {
        /*ANCHOR_BOTTOM*/ "Bottom",
        null,
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/anchor_bottom.svg;16x16",
        null,
        null,
    };


    // error message stored in the same width table
    static final int SAME_SIZE_DIFFERENT_CONTAINERS = SAME_WIDTH + 6;

    /**
     * Slot 6 holds the message reached through SAME_SIZE_DIFFERENT_CONTAINERS, 0x1906. It lies
     * past the five slots that addActionLabels reads, so configuring the Same Width action ignores
     * it, and getTableSize(SAME_WIDTH) is 7.
     */
    private final static String[] SAME_WIDTH_STRINGS = {
        /*SAME_WIDTH*/ "Same Width",
        null,
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_width.svg;16x16",
        null,
        null,
        /*SAME_SIZE_DIFFERENT_CONTAINERS*/ "Size of components cannot be linked because they are not in the same container.",
    };

    private final static String[] SAME_HEIGHT_STRINGS = {
        /*SAME_HEIGHT*/ "Same Height",
        null,
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/align_height.svg;16x16",
        null,
        null,
    };

    private final static String[] HORIZONTAL_AUTO_RESIZE_STRINGS = {
        /*HORIZONTAL_AUTO_RESIZE*/ "Horizontal Auto Resizing",
        null,
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/resize_horz.svg;16x16",
        null,
        null,
    };

    private final static String[] VERTICAL_AUTO_RESIZE_STRINGS = {
        /*VERTICAL_AUTO_RESIZE*/ "Vertical Auto Resizing",
        null,
        null,
        /*<icon>*/ "com/garvodor/designer/resources/layout/resize_vert.svg;16x16",
        null,
        null,
    };

    /**
     * A menu item with neither icon nor description; only entry 0 is set.
     */
    private final static String[] SET_DEFAULT_SIZE_STRINGS = {
        /*SET_DEFAULT_SIZE*/ "Set to Default Size",
        null,
        null,
        null,
        null,
        null,
    };

    private final static String[] EDIT_LAYOUT_SPACE_MENU_STRINGS = {
        /*EDIT_LAYOUT_SPACE_MENU*/ "Edit Layout Space...",
        null,
        null,
        null,
        null,
        null,
    };

    private final static String[] SHOW_GAPS_STRINGS = {
        /*SHOW_GAPS*/ "Show Gaps",
        null,
        null,
        null,
        null,
        null,
    };

    // array with string tables
    private final static String[][] ALL_STRINGS = {
        GROUP_LAYOUT_STRINGS,
        ALIGNMENT_STRINGS,
        EDIT_LAYOUT_SPACE_STRINGS,
        null,
        null,
        ALIGN_COLUMN_ROW_STRINGS,
        LEFT_IN_COLUMN_STRINGS,
        RIGHT_IN_COLUMN_STRINGS,
        CENTER_IN_COLUMN_STRINGS,
        TOP_IN_ROW_STRINGS,
        BOTTOM_IN_ROW_STRINGS,
        CENTER_IN_ROW_STRINGS,
        ALIGN_STRINGS,
        ALIGN_LEFT_STRINGS,
        ALIGN_RIGHT_STRINGS,
        ALIGN_TOP_STRINGS,
        ALIGN_BOTTOM_STRINGS,
        null,
        null,
        null,
        ANCHOR_STRINGS,
        ANCHOR_LEFT_STRINGS,
        ANCHOR_RIGHT_STRINGS,
        ANCHOR_TOP_STRINGS,
        ANCHOR_BOTTOM_STRINGS,
        SAME_WIDTH_STRINGS,
        SAME_HEIGHT_STRINGS,
        HORIZONTAL_AUTO_RESIZE_STRINGS,
        VERTICAL_AUTO_RESIZE_STRINGS,
        SET_DEFAULT_SIZE_STRINGS,
        EDIT_LAYOUT_SPACE_MENU_STRINGS,
        SHOW_GAPS_STRINGS,
    };

    // retrieve strings
    static String getString(int id) {
        // Ids are not bounds-checked. A high byte above 31 or an entry past the table end throws
        // ArrayIndexOutOfBoundsException. High bytes 3, 4 and 17 to 19 reach a null table and
        // throw NullPointerException, and a null slot returns null. For example, 0x0101 reads
        // table 1, entry 1, the description paired with alignHorizontalLeading.
        return ALL_STRINGS[id >> 8][id & 0xff];
    }

    static String formatString(int id, Object... arguments) {
        // Looks up the pattern and fills its placeholders. For example, UNKNOWN_COMPONENT with
        // "button1" yields: Unknown component ID "button1" used in GroupLayout specification.
        return MessageFormat.format(getString(id), arguments);
    }

    // add strings for shared action
    static void addActionLabels(SharedAction action, int baseStringId) {
        // Passes slots base to base+4 in table order, nulls included. baseStringId must be the
        // entry-0 id of a table with at least five entries, or the lookup throws.
        action.configure(getString(baseStringId),
                         getString(baseStringId+1),
                         getString(baseStringId+2),
                         getString(baseStringId+3),
                         getString(baseStringId+4));
    }

    static int getTableSize(int baseStringId) {
        // Ignores the low byte and returns the whole table length, trailing nulls included. That
        // is 6 for most action tables, 19 for GROUP_LAYOUT_BASE and 48 for ALIGNMENT_HINT_BASE,
        // whose 24 key and description pairs sit at even and odd indexes.
        return ALL_STRINGS[baseStringId >> 8].length;
    }
}
