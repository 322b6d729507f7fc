/*
 * Holds the text tables for editor actions and looks entries up by an int key that packs a row and
 * a slot: the high byte indexes ALL_ACTIONS and the low byte indexes the string array in that row.
 * getString does the raw lookup, formatString passes the result through MessageFormat, and
 * registerActions reads slots 0 to 4 of one row and hands them to BaseAction.configure. All tables
 * are static final arrays built at class initialization. The key constants and the row positions
 * in ALL_ACTIONS must be kept in step by hand.
 */
package com.garvodor;

import java.text.MessageFormat;

class ActionStrings
{
	/**
	 * Each ACTION_ key puts its row of ALL_ACTIONS in the high byte and 0 in the low byte, so it
	 * addresses slot 0, the label; for example 0x1400 is row 20, TEST_FORM_ACTION.
	 */
	static final int ACTION_UNDO						= 0x0a00;
	static final int ACTION_REDO						= 0x0b00;
	static final int ACTION_REFRESH_DESIGNER			= 0x1300;
	static final int ACTION_TEST_FORM					= 0x1400;
	static final int ACTION_CLOSE_ALL_TEST_FORMS		= 0x1500;
	static final int ACTION_AUTO_CLOSE_TEST_FORMS		= 0x1600;
	static final int ACTION_SHOW_TEST_FORM_SIZE			= 0x1700;
	static final int ACTION_GENERATE_JAVA_CODE			= 0x1800;
	static final int ACTION_LOCALIZE					= 0x1900;
	static final int ACTION_NEW_LOCALE					= 0x1a00;
	static final int ACTION_DELETE_LOCALE				= 0x1b00;
	static final int ACTION_EXTERNALIZE_STRINGS			= 0x1c00;
	static final int ACTION_INTERNALIZE_STRINGS			= 0x1d00;
	static final int ACTION_CHECK_FOR_UPDATES			= 0x2300;
	static final int ACTION_SHOW_BINDINGS				= 0x3c00;
	/**
	 * Every row has at least six slots; slots 0 to 4 feed registerActions in that order, slot 2
	 * holds a keystroke string such as "control Z" and slot 3 an icon resource path ending in
	 * ";16x16". Any slots after the sixth hold extra texts reached through their own keys.
	 */
	private	static final String[]	UNDO_ACTION			= { "&Undo", null, "control Z", "com/formdev/toolkit/resources/actions/undo.svg;16x16", null, null };
	/**
	 * The shortcut is fixed once, at class initialization, from PlatformInfo.IS_MAC_OS_X.
	 */
	private	static final String[]	REDO_ACTION			= { "&Redo", null, PlatformInfo.IS_MAC_OS_X ? "meta shift Z" : "control Y", "com/formdev/toolkit/resources/actions/redo.svg;16x16", null, null };
	private	static final String[]	REFRESH_DESIGNER_ACTION	= { "&Refresh Designer", "Refresh Designer", "F5", "com/formdev/toolkit/resources/actions/refresh.svg;16x16", null, null };
	/**
	 * Keys with a nonzero low byte pick the extra slots of TEST_FORM_ACTION: 0x1406 is row 0x14,
	 * slot 6, "Test Form ''{0}''", which formatString with "Main" turns into Test Form 'Main',
	 * because MessageFormat reads '' as one literal quote.
	 */
	static final int TEST_FORM_TITLE_FORMAT			= 0x1406;
	static final int EMPTY_PAGE_NAME				= 0x1407;
	static final int TEST_FAILED_TITLE				= 0x1408;
	static final int COMPONENT_CREATE_FAILED_DETAIL	= 0x1409;
	static final int COMPONENT_CREATE_FAILED		= 0x140a;
	static final int UNSUPPORTED_CONTENT_TYPE		= 0x140b;
	private	static final String[]	TEST_FORM_ACTION		= { "&Test Form", null, PlatformInfo.IS_MAC_OS_X ? "F8" : "F9", "com/garvodor/common/resources/actions/test_form.svg;16x16", null, null,
																"Test Form ''{0}''", "(empty)", "Test Form failed", "Failed to create components.\n\nTake a look at the Error Log for details.",
																"Failed to create components.", "Content type \"{0}\" is not supported by this version of JFormDesigner." };
	private	static final String[]	CLOSE_ALL_TEST_FORMS_ACTION	= { "Close All Test Forms", null, null, null, null, null };
	private	static final String[]	AUTO_CLOSE_TEST_FORMS_ACTION= { "Auto-close Test Forms", null, null, null, null, null };
	private	static final String[]	SHOW_TEST_FORM_SIZE_ACTION	= { "Show Test Form Size", null, null, null, null, null };
	/**
	 * 0x1806 and 0x1807 reach slots 6 and 7 of GENERATE_JAVA_CODE_ACTION; the message pattern
	 * expects two arguments, {0} and {1}.
	 */
	static final int JAVA_CODE_GENERATION_TITLE		= 0x1806;
	static final int JAVA_CODE_GENERATED_MESSAGE	= 0x1807;
	private	static final String[]	GENERATE_JAVA_CODE_ACTION	= { "&Generate Java Code", null, "control G", "com/garvodor/common/resources/actions/java_code_gen.svg;16x16", null, null,
																	"Java Code Generation", "<html>Successfully generated \"{0}\".<br><br>Folder: {1}</html>" };
	private	static final String[]	LOCALIZE_ACTION			= { "&Localize...", null, "control L", "com/garvodor/common/resources/actions/localize.svg;16x16", null, null };
	private	static final String[]	NEW_LOCALE_ACTION		= { "&New Locale...", null, null, "com/garvodor/common/resources/actions/new_locale.svg;16x16", null, null };
	private	static final String[]	DELETE_LOCALE_ACTION		= { "&Delete Locale...", null, null, "com/garvodor/common/resources/actions/delete_locale.svg;16x16", null, null };
	private	static final String[]	EXTERNALIZE_STRINGS_ACTION	= { "&Externalize Strings...", null, null, "com/garvodor/designer/resources/actions/externalize.svg;16x16", null, null };
	private	static final String[]	INTERNALIZE_STRINGS_ACTION	= { "&Internalize Strings...", null, null, "com/garvodor/designer/resources/actions/internalize.svg;16x16", null, null };
	static final int CHECK_FOR_UPDATES_TITLE		= 0x2306;
	private	static final String[]	CHECK_FOR_UPDATES_ACTION	= { "&Check for Updates...", null, null, null, null, null, "Check for Updates" };
	private	static final String[]	SHOW_BINDINGS_ACTION	= { "Show Bindings View", null, null, "com/garvodor/designer/resources/bindings.svg;16x16", null, null };
	/**
	 * The index of each row must equal the high byte of its keys, so the null entries keep later
	 * rows aligned: REFRESH_DESIGNER_ACTION sits at 0x13, CHECK_FOR_UPDATES_ACTION at 0x23 and
	 * SHOW_BINDINGS_ACTION at 0x3c. Inserting or removing any entry shifts every key after it.
	 */
	private	static final String[][]	ALL_ACTIONS	= new String[][] {
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		UNDO_ACTION,
		REDO_ACTION,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		REFRESH_DESIGNER_ACTION,
		TEST_FORM_ACTION,
		CLOSE_ALL_TEST_FORMS_ACTION,
		AUTO_CLOSE_TEST_FORMS_ACTION,
		SHOW_TEST_FORM_SIZE_ACTION,
		GENERATE_JAVA_CODE_ACTION,
		LOCALIZE_ACTION,
		NEW_LOCALE_ACTION,
		DELETE_LOCALE_ACTION,
		EXTERNALIZE_STRINGS_ACTION,
		INTERNALIZE_STRINGS_ACTION,
		null,
		null,
		null,
		null,
		null,
		CHECK_FOR_UPDATES_ACTION,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		SHOW_BINDINGS_ACTION
	};

	/**
	 * A key whose row is null throws NullPointerException, and a low byte past the row length
	 * throws ArrayIndexOutOfBoundsException, e.g. 0x1506 against the six-slot
	 * CLOSE_ALL_TEST_FORMS_ACTION.
	 */
	static String getString( int key ) {
		return ALL_ACTIONS[key >> 8][key & 0xff];
	}

	/**
	 * Substitutes the arguments into the {n} placeholders of the looked-up pattern; extra
	 * arguments are ignored and missing ones leave the placeholder text in place.
	 */
	static String formatString( int key, Object... arguments ) {
		return MessageFormat.format( getString( key ), arguments );
	}

	/**
	 * prefix must be a row key with low byte 0 so that prefix + 0 through + 4 stay inside that
	 * row; null slots, such as the absent shortcut of CLOSE_ALL_TEST_FORMS_ACTION, reach configure
	 * as null.
	 */
	static void registerActions( BaseAction sharedAction, int prefix ) {
		sharedAction.configure(
			ActionStrings.getString( prefix ),
			ActionStrings.getString( prefix + 1 ),
			ActionStrings.getString( prefix + 2 ),
			ActionStrings.getString( prefix + 3 ),
			ActionStrings.getString( prefix + 4 ) );
	}
}
