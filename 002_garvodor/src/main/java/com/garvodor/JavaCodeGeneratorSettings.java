/*
 * Holds sixteen Java code generator options in a java.util.prefs node. Each option is read into a
 * field when an instance is built, returned by its getter, and written back by its setter together
 * with its default. getInstance obtains the instance through getStore using SETTINGS_KEY, the node
 * name and the enabled-flag key, and the static flag helpers test and toggle that flag under the
 * same key. Some setters also call fireChanged under SETTINGS_KEY with a setting key, which
 * reaches listeners registered through addListener.
 */
package com.garvodor;

import java.util.prefs.Preferences;

public class JavaCodeGeneratorSettings
	extends PreferenceStore
{
	/**
	 * The class object itself is the key for this store. getSettings, the enabled-flag helpers and
	 * fireChanged all use it.
	 */
	public static final Object SETTINGS_KEY = JavaCodeGeneratorSettings.class;

	/**
	 * The node name and the enabled-flag key go together to getStore and setFlag, so both calls
	 * must keep using the same pair.
	 */
	private static final String PREFS_NODE_NAME = "javacodegenerator";
	private static final String ENABLED_FLAG_KEY = "_generalSettingsEnabled";

	/**
	 * Keys passed to fireChanged, not preference keys. Only the enabled, setComponentNames,
	 * memberVariableThis and memberVariablePrefix setters fire an event.
	 */
	static final String ENABLED_SETTING_KEY = "enabled";
	public static final String SET_COMPONENT_NAMES_SETTING_KEY = "setComponentNames";
	static final String MEMBER_VARIABLE_THIS_SETTING_KEY = "memberVariableThis";
	static final String MEMBER_VARIABLE_PREFIX_SETTING_KEY = "memberVariablePrefix";

	/**
	 * Outside code can only get an instance here, since the constructor is private. getStore
	 * receives the class object along with the key, node name and flag key.
	 */
	public static JavaCodeGeneratorSettings getInstance(DataSource dataSource) {
		return getStore(
			JavaCodeGeneratorSettings.class, SETTINGS_KEY, PREFS_NODE_NAME, ENABLED_FLAG_KEY, dataSource);
	}

	/**
	 * Asks hasStore under SETTINGS_KEY. setSettingsEnabled changes the same flag through setFlag,
	 * with the node name and flag key that getInstance also uses.
	 */
	static boolean isSettingsEnabled(DataSource dataSource) {
		return hasStore(SETTINGS_KEY, dataSource);
	}

	static void setSettingsEnabled(boolean enabled, DataSource dataSource) {
		setFlag(enabled, SETTINGS_KEY, PREFS_NODE_NAME, ENABLED_FLAG_KEY, dataSource);
	}

	/**
	 * Registers the listener under SETTINGS_KEY. removeListener unregisters it.
	 */
	public static void addListener(ValueListener formEventListener) {
		// With two arguments, this call resolves to the inherited addListener overload rather than
		// to this one-argument method, so it does not recurse. The same holds for removeListener
		// below.
		addListener(SETTINGS_KEY, formEventListener);
	}

	public static void removeListener(ValueListener formEventListener) {
		removeListener(SETTINGS_KEY, formEventListener);
	}

	// basic generator options
	public static final int ALIGN_CENTER = 0;
	public static final int ALIGN_RIGHT = 4;
	public static final int ALIGN_FILL = 5;
	public static final int CODE_OPTION_6 = 6;
	public static final int CODE_OPTION_7 = 7;
	public static final int CODE_OPTION_8 = 8;
	public static final int CODE_OPTION_9 = 9;
	public static final int CODE_OPTION_10 = 10;
	public static final int CODE_OPTION_11 = 11;
	public static final int CODE_OPTION_12 = 12;
	public static final int CODE_OPTION_13 = 13;
	public static final int CODE_OPTION_14 = 14;
	public static final int CODE_OPTION_15 = 15;
	public static final int CODE_OPTION_16 = 16;
	public static final int CODE_OPTION_17 = 17;
	public static final int CODE_OPTION_18 = 18;

	/**
	 * This is the same string as ENABLED_SETTING_KEY but serves a different role. This one names
	 * the stored preference, while that one names the change event passed to fireChanged.
	 */
	private static final String ENABLED_PREF_KEY = "enabled";

	private static final String USE_CODE_FORMATTER_PREF_KEY = "usecodeformatter";
	private static final String SOURCE_COMPATIBILITY_PREF_KEY = "sourcecompatibility";
	private static final String EXPLICIT_IMPORTS_PREF_KEY = "explicitimports";
	private static final String CONTAINER_BLOCKS_PREF_KEY = "containerblocks";
	private static final String COMMENTS_PREF_KEY = "comments";
	private static final String NON_NLS_TAGS_PREF_KEY = "nonnlstags";
	private static final String INTELLIJ_NON_NLS_TAGS_PREF_KEY = "intellijnonnlstags";
	private static final String NETBEANS_NON_NLS_TAGS_PREF_KEY = "netbeansnonnlstags";
	private static final String SET_COMPONENT_NAMES_PREF_KEY = "setcomponentnames";
	private static final String MEMBER_VARIABLE_THIS_PREF_KEY = "membervariablethis";
	private static final String MEMBER_VARIABLE_PREFIX_PREF_KEY = "membervariableprefix";
	private static final String CLASS_MODIFIERS_PREF_KEY = "classmodifiers";
	private static final String NESTED_CLASS_MODIFIERS_PREF_KEY = "nestedclassmodifiers";
	private static final String VARIABLE_MODIFIERS_PREF_KEY = "variablemodifiers";
	private static final String HANDLER_MODIFIERS_PREF_KEY = "handlermodifiers";

	/**
	 * The generator counts as enabled unless the node holds false under ENABLED_PREF_KEY.
	 */
	static final boolean DEFAULT_ENABLED = true;

	static final boolean DEFAULT_USE_CODE_FORMATTER = false;
	/**
	 * Source compatibility is a plain int with default 0. No range is enforced anywhere in this
	 * class.
	 */
	static final int DEFAULT_SOURCE_COMPATIBILITY = 0;
	static final boolean DEFAULT_EXPLICIT_IMPORTS = false;
	static final boolean DEFAULT_CONTAINER_BLOCKS = true;
	static final boolean DEFAULT_COMMENTS = true;
	static final boolean DEFAULT_NON_NLS_TAGS = false;
	static final boolean DEFAULT_INTELLIJ_NON_NLS_TAGS = false;
	static final boolean DEFAULT_NETBEANS_NON_NLS_TAGS = false;
	static final boolean DEFAULT_SET_COMPONENT_NAMES = false;
	static final boolean DEFAULT_MEMBER_VARIABLE_THIS = false;

	static final int DEFAULT_CLASS_MODIFIERS = 1;
	static final int DEFAULT_NESTED_CLASS_MODIFIERS = 2;
	static final int DEFAULT_VARIABLE_MODIFIERS = 2;
	static final int DEFAULT_HANDLER_MODIFIERS = 2;

	/**
	 * These initializers run after super(preferences) returns, which is why they can read the
	 * inherited node. Each value is read once; later changes made to the node from elsewhere do
	 * not reach these fields, which only the setters update.
	 */
	private boolean enabled = preferences.getBoolean( ENABLED_PREF_KEY, DEFAULT_ENABLED );
	private boolean useCodeFormatter = preferences.getBoolean( USE_CODE_FORMATTER_PREF_KEY, DEFAULT_USE_CODE_FORMATTER );
	/**
	 * Preferences.getInt returns the default when the key is absent or its text is not a valid
	 * int. getBoolean likewise falls back unless the stored text is true or false, ignoring case.
	 */
	private int sourceCompatibility = preferences.getInt( SOURCE_COMPATIBILITY_PREF_KEY, DEFAULT_SOURCE_COMPATIBILITY );
	private boolean explicitImports = preferences.getBoolean( EXPLICIT_IMPORTS_PREF_KEY, DEFAULT_EXPLICIT_IMPORTS );
	private boolean containerBlocks = preferences.getBoolean( CONTAINER_BLOCKS_PREF_KEY, DEFAULT_CONTAINER_BLOCKS );
	private boolean comments = preferences.getBoolean( COMMENTS_PREF_KEY, DEFAULT_COMMENTS );
	private boolean nonNlsTags = preferences.getBoolean( NON_NLS_TAGS_PREF_KEY, DEFAULT_NON_NLS_TAGS );
	private boolean intelliJNonNlsTags = preferences.getBoolean( INTELLIJ_NON_NLS_TAGS_PREF_KEY, DEFAULT_INTELLIJ_NON_NLS_TAGS );
	private boolean netBeansNonNlsTags = preferences.getBoolean( NETBEANS_NON_NLS_TAGS_PREF_KEY, DEFAULT_NETBEANS_NON_NLS_TAGS );
	private boolean setComponentNames = preferences.getBoolean( SET_COMPONENT_NAMES_PREF_KEY, DEFAULT_SET_COMPONENT_NAMES );
	private boolean memberVariableThis = preferences.getBoolean( MEMBER_VARIABLE_THIS_PREF_KEY, DEFAULT_MEMBER_VARIABLE_THIS );
	/**
	 * There is no default constant for the prefix. When the key is absent the field is null, and
	 * setMemberVariablePrefix passes null as its default to match.
	 */
	private String memberVariablePrefix = preferences.get( MEMBER_VARIABLE_PREFIX_PREF_KEY, null );
	private int classModifiers = preferences.getInt( CLASS_MODIFIERS_PREF_KEY, DEFAULT_CLASS_MODIFIERS );
	private int nestedClassModifiers = preferences.getInt( NESTED_CLASS_MODIFIERS_PREF_KEY, DEFAULT_NESTED_CLASS_MODIFIERS );
	private int variableModifiers = preferences.getInt( VARIABLE_MODIFIERS_PREF_KEY, DEFAULT_VARIABLE_MODIFIERS );
	private int handlerModifiers = preferences.getInt( HANDLER_MODIFIERS_PREF_KEY, DEFAULT_HANDLER_MODIFIERS );

	/**
	 * The constructor is private, so instances cannot be made with new from outside. getInstance
	 * hands the class object to getStore instead.
	 */
	private JavaCodeGeneratorSettings(Preferences preferences) {
		super( preferences );
	}

	@Override
	protected void remove() {
		// Removes the sixteen option keys, one per field. ENABLED_FLAG_KEY is not among them. The
		// cached fields keep their current values, so this instance's getters still return the old
		// settings afterwards.
		PreferencesUtils.removeKeys( preferences,
			ENABLED_PREF_KEY,
			USE_CODE_FORMATTER_PREF_KEY,
			SOURCE_COMPATIBILITY_PREF_KEY,
			EXPLICIT_IMPORTS_PREF_KEY,
			CONTAINER_BLOCKS_PREF_KEY,
			COMMENTS_PREF_KEY,
			NON_NLS_TAGS_PREF_KEY,
			INTELLIJ_NON_NLS_TAGS_PREF_KEY,
			NETBEANS_NON_NLS_TAGS_PREF_KEY,
			SET_COMPONENT_NAMES_PREF_KEY,
			MEMBER_VARIABLE_THIS_PREF_KEY,
			MEMBER_VARIABLE_PREFIX_PREF_KEY,
			CLASS_MODIFIERS_PREF_KEY,
			NESTED_CLASS_MODIFIERS_PREF_KEY,
			VARIABLE_MODIFIERS_PREF_KEY,
			HANDLER_MODIFIERS_PREF_KEY );
	}

	boolean isEnabled() {
		return enabled;
	}

	/**
	 * The field is assigned first and fireChanged runs last. Listeners that call isEnabled from
	 * the event therefore see the new value, and the node already holds it.
	 */
	void setEnabled( boolean enabled ) {
		this.enabled = enabled;
		PreferencesUtils.putBooleanOrRemove( preferences, ENABLED_PREF_KEY, enabled, DEFAULT_ENABLED );
		fireChanged( SETTINGS_KEY, ENABLED_SETTING_KEY );
	}

	boolean isUseCodeFormatter() {
		return useCodeFormatter;
	}

	/**
	 * Unlike setEnabled, this setter fires no setting-changed event. The same holds for every
	 * setter without a fireChanged call.
	 */
	void setUseCodeFormatter( boolean useCodeFormatter ) {
		this.useCodeFormatter = useCodeFormatter;
		PreferencesUtils.putBooleanOrRemove( preferences, USE_CODE_FORMATTER_PREF_KEY, useCodeFormatter, DEFAULT_USE_CODE_FORMATTER );
	}

	int getSourceCompatibility() {
		return sourceCompatibility;
	}

	/**
	 * Any int is accepted and stored as given.
	 */
	void setSourceCompatibility( int sourceCompatibility ) {
		this.sourceCompatibility = sourceCompatibility;
		PreferencesUtils.putIntOrRemove( preferences, SOURCE_COMPATIBILITY_PREF_KEY, sourceCompatibility, DEFAULT_SOURCE_COMPATIBILITY );
	}

	public boolean isExplicitImports() {
		return explicitImports;
	}

	void setExplicitImports( boolean explicitImports ) {
		this.explicitImports = explicitImports;
		PreferencesUtils.putBooleanOrRemove( preferences, EXPLICIT_IMPORTS_PREF_KEY, explicitImports, DEFAULT_EXPLICIT_IMPORTS );
	}

	boolean isContainerBlocks() {
		return containerBlocks;
	}

	void setContainerBlocks( boolean containerBlocks ) {
		this.containerBlocks = containerBlocks;
		PreferencesUtils.putBooleanOrRemove( preferences, CONTAINER_BLOCKS_PREF_KEY, containerBlocks, DEFAULT_CONTAINER_BLOCKS );
	}

	boolean isComments() {
		return comments;
	}

	void setComments( boolean comments ) {
		this.comments = comments;
		PreferencesUtils.putBooleanOrRemove( preferences, COMMENTS_PREF_KEY, comments, DEFAULT_COMMENTS );
	}

	boolean isNonNlsTags() {
		return nonNlsTags;
	}

	void setNonNlsTags( boolean nonNlsTags ) {
		this.nonNlsTags = nonNlsTags;
		PreferencesUtils.putBooleanOrRemove( preferences, NON_NLS_TAGS_PREF_KEY, nonNlsTags, DEFAULT_NON_NLS_TAGS );
	}

	boolean isIntelliJNonNlsTags() {
		return intelliJNonNlsTags;
	}

	void setIntelliJNonNlsTags( boolean intelliJNonNlsTags ) {
		this.intelliJNonNlsTags = intelliJNonNlsTags;
		PreferencesUtils.putBooleanOrRemove( preferences, INTELLIJ_NON_NLS_TAGS_PREF_KEY, intelliJNonNlsTags, DEFAULT_INTELLIJ_NON_NLS_TAGS );
	}

	boolean isNetBeansNonNlsTags() {
		return netBeansNonNlsTags;
	}

	void setNetBeansNonNlsTags( boolean netBeansNonNlsTags ) {
		this.netBeansNonNlsTags = netBeansNonNlsTags;
		PreferencesUtils.putBooleanOrRemove( preferences, NETBEANS_NON_NLS_TAGS_PREF_KEY, netBeansNonNlsTags, DEFAULT_NETBEANS_NON_NLS_TAGS );
	}

	public boolean isSetComponentNames() {
		return setComponentNames;
	}

	/**
	 * Like setEnabled, this fires only after both the field and the node hold the new value.
	 */
	void setSetComponentNames( boolean setComponentNames ) {
		this.setComponentNames = setComponentNames;
		PreferencesUtils.putBooleanOrRemove( preferences, SET_COMPONENT_NAMES_PREF_KEY, setComponentNames, DEFAULT_SET_COMPONENT_NAMES );
		fireChanged( SETTINGS_KEY, SET_COMPONENT_NAMES_SETTING_KEY );
	}

	public boolean isMemberVariableThis() {
		return memberVariableThis;
	}

	void setMemberVariableThis( boolean memberVariableThis ) {
		this.memberVariableThis = memberVariableThis;
		PreferencesUtils.putBooleanOrRemove( preferences, MEMBER_VARIABLE_THIS_PREF_KEY, memberVariableThis, DEFAULT_MEMBER_VARIABLE_THIS );
		fireChanged( SETTINGS_KEY, MEMBER_VARIABLE_THIS_SETTING_KEY );
	}

	String getMemberVariablePrefix() {
		return memberVariablePrefix;
	}

	/**
	 * Null is allowed here. It becomes the cached value and is passed along with a null default,
	 * the same null the initializer falls back to when the key is absent.
	 */
	void setMemberVariablePrefix( String memberVariablePrefix ) {
		this.memberVariablePrefix = memberVariablePrefix;
		PreferencesUtils.putStringOrRemove( preferences, MEMBER_VARIABLE_PREFIX_PREF_KEY, memberVariablePrefix, null );
		fireChanged( SETTINGS_KEY, MEMBER_VARIABLE_PREFIX_SETTING_KEY );
	}

	int getClassModifiers() {
		return classModifiers;
	}

	/**
	 * Each modifier setter pairs its own key with its own DEFAULT_ constant. Mixing up a key or a
	 * default between two setters would store one setting under another's name without any error.
	 */
	void setClassModifiers( int classModifiers ) {
		this.classModifiers = classModifiers;
		PreferencesUtils.putIntOrRemove( preferences, CLASS_MODIFIERS_PREF_KEY, classModifiers, DEFAULT_CLASS_MODIFIERS );
	}

	int getNestedClassModifiers() {
		return nestedClassModifiers;
	}

	void setNestedClassModifiers( int nestedClassModifiers ) {
		this.nestedClassModifiers = nestedClassModifiers;
		PreferencesUtils.putIntOrRemove( preferences, NESTED_CLASS_MODIFIERS_PREF_KEY, nestedClassModifiers, DEFAULT_NESTED_CLASS_MODIFIERS );
	}

	int getVariableModifiers() {
		return variableModifiers;
	}

	/**
	 * Like the class modifiers, this takes any int without checking it and stores it with its own
	 * default.
	 */
	void setVariableModifiers( int variableModifiers ) {
		this.variableModifiers = variableModifiers;
		PreferencesUtils.putIntOrRemove( preferences, VARIABLE_MODIFIERS_PREF_KEY, variableModifiers, DEFAULT_VARIABLE_MODIFIERS );
	}

	int getHandlerModifiers() {
		return handlerModifiers;
	}

	/**
	 * This is the last of the four modifier setters. It follows the same pattern: cache the value,
	 * then write it with DEFAULT_HANDLER_MODIFIERS.
	 */
	void setHandlerModifiers( int handlerModifiers ) {
		this.handlerModifiers = handlerModifiers;
		PreferencesUtils.putIntOrRemove( preferences, HANDLER_MODIFIERS_PREF_KEY, handlerModifiers, DEFAULT_HANDLER_MODIFIERS );
	}
}
