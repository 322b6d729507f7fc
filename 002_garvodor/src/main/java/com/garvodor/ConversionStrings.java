/*
 * Holds user-visible texts and icon paths in two tables, addressed by int keys. The high byte of a
 * key (key >> 8) picks the table and the low byte (key & 0xff) picks the entry. For example,
 * CONVERT_CONFIRM = 257 reads table 1, entry 1. format feeds an entry through MessageFormat, and
 * applyLabels passes five consecutive entries to an action.
 */
package com.garvodor;

import java.text.MessageFormat;

class ConversionStrings
{
    static final int GOTO_JFD_FORM = 0;
    /**
     * Each group is 256 keys apart, so entry indexes must stay below 256, or they spill into the
     * next table's range.
     */
    static final int CONVERT_OFFSET = 256;
    static final int GOTO_OFFSET = 0;

    static final int GOTO_JAVA_CODE = GOTO_OFFSET + 1;
    static final int GOTO_JFD_ICON = GOTO_OFFSET + 2;
    static final int GOTO_JAVA_ICON = GOTO_OFFSET + 3;

    static final int CONVERT_TITLE = CONVERT_OFFSET + 0;
    static final int CONVERT_CONFIRM = CONVERT_OFFSET + 1;
    static final int GENERATE_CODE = CONVERT_OFFSET + 2;
    static final int EXTENDS_CONTAINER = CONVERT_OFFSET + 3;
    static final int DELETE_OLD = CONVERT_OFFSET + 4;
    static final int OPEN_CONVERTED = CONVERT_OFFSET + 5;
    static final int ALREADY_EXISTS = CONVERT_OFFSET + 6;
    static final int CONVERT_FAILED = CONVERT_OFFSET + 7;
    static final int CONVERSION_FAILED_TITLE = CONVERT_OFFSET + 8;

    static final int FORM_FILES_LABEL = CONVERT_OFFSET + 10;
    static final int FORM_COLUMN = CONVERT_OFFSET + 11;
    static final int DIRECTORY_COLUMN = CONVERT_OFFSET + 12;
    static final int TYPE_COLUMN = CONVERT_OFFSET + 13;

    static final int FIND_FORMS = CONVERT_OFFSET + 15;
    static final int DETERMINE_TYPES = CONVERT_OFFSET + 16;
    static final int NO_FORMS_FOUND = CONVERT_OFFSET + 17;

    //---- strings ------------------------------------------------

	private static final String[] goToStrings = {
		"Go to JFormDesigner form",
		"Go to Java code",

		"icons/goto_jfd.png",
		"icons/goto_java.png",
	};

    /**
     * Null slots at offsets 9 and 14 keep the later constants aligned with their indexes;
     * getString returns null for them.
     */
    private static final String[] convertStrings = {
        "Convert to JFormDesigner Form",
        "Convert {0} form{0,choice,0#s|1#|1<s} to JFormDesigner form{0,choice,0#s|1#|1<s}?",
        "&Generate Java code",
		"&Form class extends top-level container (IntelliJ IDEA forms only)",
		"D&elete old form files",
		"&Open converted forms",
		"JFormDesigner form \"{0}\" already exists. Overwrite?",
		"Failed to convert \"{0}\".",
		"JFormDesigner Form Conversion Failed",
        null,
        "For&m files:",
        "Form",
        "Directory",
        "Type",
        null,
        "Find convertable forms...",
        "Determine form types...",
        "No convertable forms found.",
    };

    private static final String[][] allStrings = {
        goToStrings,
        convertStrings,
    };

    //---- access -------------------------------------------------

    static String getString( int key ) {
        // Example: GOTO_JAVA_ICON = 3 gives 3 >> 8 = 0 (goToStrings) and 3 & 0xff = 3.
        return allStrings[key >> 8][key & 0xff];
    }

    static String format( int key, Object... args ) {
        // In CONVERT_CONFIRM the choice pattern adds "s" for 0 or for more than 1 and nothing for
        // exactly 1, so format(CONVERT_CONFIRM, 1) gives singular words.
        return MessageFormat.format( getString( key ), args );
    }

    static void applyLabels( BaseAction action, int keyBase ) {
        // keyBase through keyBase + 4 must all exist in the same table, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        action.configure(
            getString( keyBase + 0 ),
            getString( keyBase + 1 ),
            getString( keyBase + 2 ),
            getString( keyBase + 3 ),
            getString( keyBase + 4 ) );
    }
}
