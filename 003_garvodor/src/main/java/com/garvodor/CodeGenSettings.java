/*
 * Keeps the Java code-generation options in fields and mirrors each one to a Preferences node
 * through the PreferencesSettings base class. load hands the class, SETTINGS_KEY, NODE_NAME and
 * the enabled-flag key to the base class's getSettings, and the private constructor reads all
 * sixteen keys, falling back to the DEFAULT_* constants. Each setter updates its field and then
 * writes the preference through a PreferencesUtils put...OrRemove call given its default. The
 * setters for enabled, component names, 'this' and the prefix also fire a change event under
 * SETTINGS_KEY to listeners added through save.
 */
package com.garvodor;

import java.util.prefs.Preferences;

public class CodeGenSettings
	extends PreferencesSettings
{
	/**
	 * The class object itself is the key, shared by load, the enabled-flag methods, the listener
	 * methods and every fireSettingChanged call.
	 */
	public static final Object SETTINGS_KEY = CodeGenSettings.class;

	private static final String NODE_NAME = "javacodegenerator";
	/**
	 * A char plus a String concatenates to the String "_generalSettingsEnabled", so the flag's key
	 * begins with an underscore.
	 */
	private static final String GENERAL_ENABLED_KEY_NAME = '_' + "generalSettingsEnabled";

	/**
	 * Names sent in change events, separate from the stored key names below: "setComponentNames"
	 * here is stored as "setcomponentnames".
	 */
	static final String ENABLED_KEY = "enabled";
	public static final String SET_COMPONENT_NAMES_KEY = "setComponentNames";
	static final String MEMBER_VARIABLE_THIS_KEY = "memberVariableThis";
	static final String MEMBER_VARIABLE_PREFIX_KEY = "memberVariablePrefix";

	// Java source compatibility values
	public static final int SOURCE_COMPAT_PROJECT = 0;
	/**
	 * No value lies between 0 and 4; a stored level the panel has no item for, such as 3 or 13, is
	 * shown as the SOURCE_COMPAT_PROJECT entry.
	 */
	public static final int SOURCE_COMPAT_1_X = 4;
	public static final int SOURCE_COMPAT_5 = 5;
	public static final int SOURCE_COMPAT_6 = 6;
	public static final int SOURCE_COMPAT_7 = 7;
	public static final int SOURCE_COMPAT_8 = 8;
	public static final int SOURCE_COMPAT_9 = 9;
	public static final int SOURCE_COMPAT_10 = 10;
	public static final int SOURCE_COMPAT_11 = 11;
	public static final int SOURCE_COMPAT_12 = 12;

	/**
	 * Stored key names, all lower case; clearSettings lists all sixteen, so a new key has to be
	 * added there too.
	 */
	private static final String ENABLED_PREF_KEY = "enabled";
	private static final String USE_CODE_FORMATTER_KEY = "usecodeformatter";
	private static final String SOURCE_COMPATIBILITY_KEY = "sourcecompatibility";
	private static final String EXPLICIT_IMPORTS_KEY = "explicitimports";
	private static final String CONTAINER_BLOCKS_KEY = "containerblocks";
	private static final String COMMENTS_KEY = "comments";
	private static final String NONNLS_TAGS_KEY = "nonnlstags";
	private static final String INTELLIJ_NONNLS_TAGS_KEY = "intellijnonnlstags";
	private static final String NETBEANS_NONNLS_TAGS_KEY = "netbeansnonnlstags";
	private static final String SET_COMPONENT_NAMES_PREF_KEY = "setcomponentnames";
	private static final String MEMBER_VARIABLE_THIS_PREF_KEY = "membervariablethis";
	private static final String MEMBER_VARIABLE_PREFIX_PREF_KEY = "membervariableprefix";
	private static final String CLASS_MODIFIERS_KEY = "classmodifiers";
	private static final String NESTED_CLASS_MODIFIERS_KEY = "nestedclassmodifiers";
	private static final String VARIABLE_MODIFIERS_KEY = "variablemodifiers";
	private static final String HANDLER_MODIFIERS_KEY = "handlermodifiers";

	/**
	 * Each default is used both when reading a missing key and when writing through
	 * PreferencesUtils.put*OrRemove. The panel's reset also hard-codes the same values, so all three must
	 * change together.
	 */
	static final boolean DEFAULT_ENABLED = true;
	static final boolean DEFAULT_USE_CODE_FORMATTER = false;
	/**
	 * Same value as SOURCE_COMPAT_PROJECT, so a missing key reads as the project setting.
	 */
	static final int DEFAULT_SOURCE_COMPATIBILITY = 0;
	static final boolean DEFAULT_EXPLICIT_IMPORTS = false;
	static final boolean DEFAULT_CONTAINER_BLOCKS = true;
	static final boolean DEFAULT_COMMENTS = true;
	static final boolean DEFAULT_NONNLS_TAGS = false;
	static final boolean DEFAULT_INTELLIJ_NONNLS_TAGS = false;
	static final boolean DEFAULT_NETBEANS_NONNLS_TAGS = false;
	static final boolean DEFAULT_SET_COMPONENT_NAMES = false;
	static final boolean DEFAULT_MEMBER_VARIABLE_THIS = false;
	static final int DEFAULT_CLASS_MODIFIERS = 1;
	static final int DEFAULT_NESTED_CLASS_MODIFIERS = 2;
	static final int DEFAULT_VARIABLE_MODIFIERS = 2;
	static final int DEFAULT_HANDLER_MODIFIERS = 2;

	public static CodeGenSettings load( ProjectContext context ) {
		// Apart from the context every argument is a constant of this class, so all callers for
		// one context ask the base class with the same key and node name.
		return getSettings( CodeGenSettings.class,
			SETTINGS_KEY, NODE_NAME, GENERAL_ENABLED_KEY_NAME, context );
	}

	/**
	 * Reads the flag by SETTINGS_KEY alone, while setGeneralSettingsEnabled also passes the node
	 * name and the flag's key name.
	 */
	static boolean isGeneralSettingsEnabled( ProjectContext context ) {
		return isSettingsEnabled( SETTINGS_KEY, context );
	}

	static void setGeneralSettingsEnabled( boolean value, ProjectContext context ) {
		setSettingsEnabled( value, SETTINGS_KEY, NODE_NAME, GENERAL_ENABLED_KEY_NAME, context );
	}

	/**
	 * Registers the listener under SETTINGS_KEY, the key that the four firing setters use; remove
	 * has to get the same listener to unregister it.
	 */
	public static void save( ValueListener listener ) {
		addSettingsListener( SETTINGS_KEY, listener );
	}

	public static void remove( ValueListener listener ) {
		removeSettingsListener( SETTINGS_KEY, listener );
	}

	/**
	 * Filled once in the constructor; getters return these fields and never reread preferences, so
	 * a value written to the node by another instance is not seen here.
	 */
	private boolean enabled;
	private boolean useCodeFormatter;
	private int sourceCompatibility;
	private boolean explicitImports;
	private boolean containerBlocks;
	private boolean comments;
	private boolean nonNlsTags;
	private boolean intelliJNonNlsTags;
	private boolean netBeansNonNlsTags;
	private boolean setComponentNames;
	private boolean memberVariableThis;
	/**
	 * Null means no prefix; it has no DEFAULT constant, and null serves as its default in both the
	 * constructor and the setter.
	 */
	private String memberVariablePrefix;
	private int classModifiers;
	private int nestedClassModifiers;
	private int variableModifiers;
	private int handlerModifiers;


	private CodeGenSettings( Preferences preferences ) {
		// The reads below use the inherited preferences field, not the constructor parameter.
		super( preferences );
		enabled = this.preferences.getBoolean( ENABLED_PREF_KEY, DEFAULT_ENABLED );
		useCodeFormatter = this.preferences.getBoolean( USE_CODE_FORMATTER_KEY,
			DEFAULT_USE_CODE_FORMATTER );
		// Taken as stored with no range check, so any int reaches getSourceCompatibility.
		sourceCompatibility = this.preferences.getInt( SOURCE_COMPATIBILITY_KEY,
			DEFAULT_SOURCE_COMPATIBILITY );
		explicitImports = this.preferences.getBoolean( EXPLICIT_IMPORTS_KEY,
			DEFAULT_EXPLICIT_IMPORTS );
		containerBlocks = this.preferences.getBoolean( CONTAINER_BLOCKS_KEY,
			DEFAULT_CONTAINER_BLOCKS );
		comments = this.preferences.getBoolean( COMMENTS_KEY, DEFAULT_COMMENTS );
		nonNlsTags = this.preferences.getBoolean( NONNLS_TAGS_KEY, DEFAULT_NONNLS_TAGS );
		intelliJNonNlsTags = this.preferences.getBoolean( INTELLIJ_NONNLS_TAGS_KEY,
			DEFAULT_INTELLIJ_NONNLS_TAGS );
		netBeansNonNlsTags = this.preferences.getBoolean( NETBEANS_NONNLS_TAGS_KEY,
			DEFAULT_NETBEANS_NONNLS_TAGS );
		setComponentNames = this.preferences.getBoolean( SET_COMPONENT_NAMES_PREF_KEY,
			DEFAULT_SET_COMPONENT_NAMES );
		memberVariableThis = this.preferences.getBoolean( MEMBER_VARIABLE_THIS_PREF_KEY,
			DEFAULT_MEMBER_VARIABLE_THIS );
		// A missing key leaves the prefix null.
		memberVariablePrefix = this.preferences.get( MEMBER_VARIABLE_PREFIX_PREF_KEY, null );
		classModifiers = this.preferences.getInt( CLASS_MODIFIERS_KEY, DEFAULT_CLASS_MODIFIERS );
		nestedClassModifiers = this.preferences.getInt( NESTED_CLASS_MODIFIERS_KEY,
			DEFAULT_NESTED_CLASS_MODIFIERS );
		variableModifiers = this.preferences.getInt( VARIABLE_MODIFIERS_KEY,
			DEFAULT_VARIABLE_MODIFIERS );
		handlerModifiers = this.preferences.getInt( HANDLER_MODIFIERS_KEY,
			DEFAULT_HANDLER_MODIFIERS );
	}

	@Override
	protected void clearSettings() {
		// Removes all sixteen keys but leaves this object's fields with their old values, so
		// getters keep returning them.
		PreferencesUtils.removeKeys( preferences,
			ENABLED_PREF_KEY,
			USE_CODE_FORMATTER_KEY,
			SOURCE_COMPATIBILITY_KEY,
			EXPLICIT_IMPORTS_KEY,
			CONTAINER_BLOCKS_KEY,
			COMMENTS_KEY,
			NONNLS_TAGS_KEY,
			INTELLIJ_NONNLS_TAGS_KEY,
			NETBEANS_NONNLS_TAGS_KEY,
			SET_COMPONENT_NAMES_PREF_KEY,
			MEMBER_VARIABLE_THIS_PREF_KEY,
			MEMBER_VARIABLE_PREFIX_PREF_KEY,
			CLASS_MODIFIERS_KEY,
			NESTED_CLASS_MODIFIERS_KEY,
			VARIABLE_MODIFIERS_KEY,
			HANDLER_MODIFIERS_KEY );
	}

	boolean isEnabled() {
		return enabled;
	}

	void setEnabled( boolean b ) {
		enabled = b;
		// The field is set and written before the event fires, so a listener that reads this
		// object gets the new value.
		PreferencesUtils.putBooleanOrRemove( preferences, ENABLED_PREF_KEY, b, DEFAULT_ENABLED );
		fireSettingChanged( SETTINGS_KEY, ENABLED_KEY );
	}

	boolean isUseCodeFormatter() {
		return useCodeFormatter;
	}

	void setUseCodeFormatter( boolean b ) {
		useCodeFormatter = b;
		// Unlike setEnabled, this sends no change event; the same holds for every setter without a
		// fireSettingChanged call.
		PreferencesUtils.putBooleanOrRemove( preferences, USE_CODE_FORMATTER_KEY, b, DEFAULT_USE_CODE_FORMATTER );
	}

	int getSourceCompatibility() {
		return sourceCompatibility;
	}

	void setSourceCompatibility( int ver ) {
		sourceCompatibility = ver;
		PreferencesUtils.putIntOrRemove( preferences, SOURCE_COMPATIBILITY_KEY, ver, DEFAULT_SOURCE_COMPATIBILITY );
	}

	public boolean isExplicitImports() {
		return explicitImports;
	}

	void setExplicitImports( boolean explicitImports ) {
		this.explicitImports = explicitImports;
		PreferencesUtils.putBooleanOrRemove( preferences, EXPLICIT_IMPORTS_KEY, explicitImports, DEFAULT_EXPLICIT_IMPORTS );
	}

	boolean isContainerBlocks() {
		return containerBlocks;
	}

	void setContainerBlocks( boolean b ) {
		containerBlocks = b;
		PreferencesUtils.putBooleanOrRemove( preferences, CONTAINER_BLOCKS_KEY, b, DEFAULT_CONTAINER_BLOCKS );
	}

	boolean isComments() {
		return comments;
	}

	void setComments( boolean b ) {
		comments = b;
		PreferencesUtils.putBooleanOrRemove( preferences, COMMENTS_KEY, b, DEFAULT_COMMENTS );
	}

	boolean isNonNlsTags() {
		return nonNlsTags;
	}

	void setNonNlsTags( boolean b ) {
		nonNlsTags = b;
		PreferencesUtils.putBooleanOrRemove( preferences, NONNLS_TAGS_KEY, b, DEFAULT_NONNLS_TAGS );
	}

	boolean isIntelliJNonNlsTags() {
		return intelliJNonNlsTags;
	}

	void setIntelliJNonNlsTags( boolean b ) {
		intelliJNonNlsTags = b;
		PreferencesUtils.putBooleanOrRemove( preferences, INTELLIJ_NONNLS_TAGS_KEY, b, DEFAULT_INTELLIJ_NONNLS_TAGS );
	}

	boolean isNetBeansNonNlsTags() {
		return netBeansNonNlsTags;
	}

	void setNetBeansNonNlsTags( boolean b ) {
		netBeansNonNlsTags = b;
		PreferencesUtils.putBooleanOrRemove( preferences, NETBEANS_NONNLS_TAGS_KEY, b, DEFAULT_NETBEANS_NONNLS_TAGS );
	}

	public boolean isSetComponentNames() {
		return setComponentNames;
	}

	void setSetComponentNames( boolean b ) {
		setComponentNames = b;
		PreferencesUtils.putBooleanOrRemove( preferences, SET_COMPONENT_NAMES_PREF_KEY, b, DEFAULT_SET_COMPONENT_NAMES );
		fireSettingChanged( SETTINGS_KEY, SET_COMPONENT_NAMES_KEY );
	}

	public boolean isMemberVariableThis() {
		return memberVariableThis;
	}

	void setMemberVariableThis( boolean b ) {
		memberVariableThis = b;
		PreferencesUtils.putBooleanOrRemove( preferences, MEMBER_VARIABLE_THIS_PREF_KEY, b, DEFAULT_MEMBER_VARIABLE_THIS );
		// Fires with the event name MEMBER_VARIABLE_THIS_KEY, not the stored key name.
		fireSettingChanged( SETTINGS_KEY, MEMBER_VARIABLE_THIS_KEY );
	}

	String getMemberVariablePrefix() {
		return memberVariablePrefix;
	}

	void setMemberVariablePrefix( String prefix ) {
		memberVariablePrefix = prefix;
		// null is passed as the default, matching the null the constructor falls back to when the
		// key is missing.
		PreferencesUtils.putStringOrRemove( preferences, MEMBER_VARIABLE_PREFIX_PREF_KEY, prefix, null );
		fireSettingChanged( SETTINGS_KEY, MEMBER_VARIABLE_PREFIX_KEY );
	}

	int getClassModifiers() {
		return classModifiers;
	}

	void setClassModifiers( int modifiers ) {
		classModifiers = modifiers;
		// Modifier ints are stored as given, with no range check.
		PreferencesUtils.putIntOrRemove( preferences, CLASS_MODIFIERS_KEY, modifiers, DEFAULT_CLASS_MODIFIERS );
	}

	int getNestedClassModifiers() {
		return nestedClassModifiers;
	}

	void setNestedClassModifiers( int modifiers ) {
		nestedClassModifiers = modifiers;
		PreferencesUtils.putIntOrRemove( preferences, NESTED_CLASS_MODIFIERS_KEY, modifiers, DEFAULT_NESTED_CLASS_MODIFIERS );
	}

	int getVariableModifiers() {
		return variableModifiers;
	}

	void setVariableModifiers( int modifiers ) {
		variableModifiers = modifiers;
		PreferencesUtils.putIntOrRemove( preferences, VARIABLE_MODIFIERS_KEY, modifiers, DEFAULT_VARIABLE_MODIFIERS );
	}

	int getHandlerModifiers() {
		return handlerModifiers;
	}

	void setHandlerModifiers( int modifiers ) {
		handlerModifiers = modifiers;
		PreferencesUtils.putIntOrRemove( preferences, HANDLER_MODIFIERS_KEY, modifiers, DEFAULT_HANDLER_MODIFIERS );
	}
}
