/*
 * Code-style project settings stored in a Preferences node, with each value cached in a field that
 * is read once when the object is created. Each setter updates its field and writes its key,
 * removing the key when the value equals its default or is null, so the node only keeps values
 * that differ from the defaults. Instances come from get, which passes the node name and the
 * enabled-flag key to the inherited getSettings lookup.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Code generator settings (project settings).
 * 
 */
public class CodeStylePreferences
	extends PreferencesSettings
{
	/**
	 * Key under which these settings are found by getSettings and by the enabled-flag helpers.
	 */
	public static final Object PREFERENCES_KEY = CodeStylePreferences.class;
	private static final String NODE_NAME = "javacodegenerator";
	private static final String ENABLED_KEY = "_codeStyleSettingsEnabled";
	private static final String INDENT_SIZE_KEY = "indentsize";
	private static final String TAB_SIZE_KEY = "tabsize";
	private static final String USE_TAB_CHAR_KEY = "usetabchar";
	private static final String LINE_SEPARATOR_KEY = "lineseparator";
	private static final String ENCODING_KEY = "encoding";

	static final int DEFAULT_INDENT_SIZE = 4;
	static final int DEFAULT_TAB_SIZE = 4;
	static final boolean DEFAULT_USE_TAB_CHAR = true;

	/**
	 * These initializers read the inherited preferences field, which the superclass constructor
	 * has already set when they run; a missing key yields the default.
	 */
	private int indentSize = preferences.getInt(INDENT_SIZE_KEY, DEFAULT_INDENT_SIZE);
	private int tabSize = preferences.getInt(TAB_SIZE_KEY, DEFAULT_TAB_SIZE);
	private boolean useTabChar = preferences.getBoolean(USE_TAB_CHAR_KEY, DEFAULT_USE_TAB_CHAR);

	/**
	 * Read as an escaped string so that control characters such as \r\n survive storage; null when
	 * the key is absent.
	 */
	private String lineSeparator = PreferencesUtils.getEscapedString(preferences, LINE_SEPARATOR_KEY, (String)null);
	private String encoding = preferences.get( ENCODING_KEY, null );

	public static CodeStylePreferences get(ProjectContext model) {
		return getSettings(CodeStylePreferences.class,
			PREFERENCES_KEY, NODE_NAME, ENABLED_KEY, model);
	}

	static boolean isEnabled(ProjectContext context) {
		return isSettingsEnabled( PREFERENCES_KEY, context );
	}

	static void setEnabled(boolean enabled, ProjectContext context) {
		setSettingsEnabled( enabled, PREFERENCES_KEY, NODE_NAME, ENABLED_KEY, context );
	}

	/**
	 * Private; callers obtain instances through get.
	 */
	private CodeStylePreferences(Preferences prefs) {
		super(prefs);
	}

	@Override
	protected void clearSettings() {
		// Removes the five value keys but not ENABLED_KEY; the cached fields keep their current
		// values.
		PreferencesUtils.removeKeys(preferences, INDENT_SIZE_KEY, TAB_SIZE_KEY, USE_TAB_CHAR_KEY, LINE_SEPARATOR_KEY, ENCODING_KEY );
	}

	public int getIndentSize() {
		return indentSize;
	}

	void setIndentSize(int indentSize) {
		this.indentSize = indentSize;
		// Storing the default removes the key; for example 4 removes it and 2 stores 2.
		PreferencesUtils.putIntOrRemove(preferences, INDENT_SIZE_KEY, indentSize, DEFAULT_INDENT_SIZE);
	}

	public int getTabSize() {
		return tabSize;
	}

	void setTabSize(int tabSize) {
		this.tabSize = tabSize;
		PreferencesUtils.putIntOrRemove(preferences, TAB_SIZE_KEY, tabSize, DEFAULT_TAB_SIZE);
	}

	public boolean isUseTabChar() {
		return useTabChar;
	}

	void setUseTabChar(boolean useTabChar) {
		this.useTabChar = useTabChar;
		PreferencesUtils.putBooleanOrRemove(preferences, USE_TAB_CHAR_KEY, useTabChar, DEFAULT_USE_TAB_CHAR);
	}

	public String getLineSeparator() {
		return lineSeparator;
	}

	void setLineSeparator(String lineSeparator) {
		this.lineSeparator = lineSeparator;
		// A null separator removes the key instead of storing an escaped value.
		if(lineSeparator != null)
			PreferencesUtils.putEscapedString(preferences, LINE_SEPARATOR_KEY, lineSeparator);
		else
			preferences.remove(LINE_SEPARATOR_KEY);
	}

	public String getEncoding() {
		return encoding;
	}

	void setEncoding(String encoding) {
		this.encoding = encoding;
		PreferencesUtils.putStringOrRemove(preferences, ENCODING_KEY, encoding, null);
	}
}
