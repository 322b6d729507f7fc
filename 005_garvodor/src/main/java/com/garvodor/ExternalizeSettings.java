/*
 * Holds the externalize-strings options for one preference node. The constructor loads every
 * option into a field, using its DEFAULT_ constant when the key is absent. Getters read only those
 * fields. Each setter updates its field first and then writes through to the backing Preferences.
 * The exclude list also feeds a HashSet that isExcludedName builds on first use and
 * isExcludedInHierarchy extends with matches inherited from superclasses; setExternalizeExcludes
 * discards that set. Instances come from forPreferences, and isEnabled and setEnabled handle the
 * enabled flag under the same node name.
 */
package com.garvodor;

import java.util.HashSet;
import java.util.prefs.Preferences;

/**
 * Externalize Strings Preferences.
 */
class ExternalizeSettings
    extends PreferenceStore
{
	/**
	 * Identity object passed to every base-class store call, so forPreferences, isEnabled and
	 * setEnabled all address the same store.
	 */
	public static final Object settingsClass = ExternalizeSettings.class;
	private static final String NODE_NAME = "designer";
	private static final String ENABLED_KEY = "_i18nSettingsEnabled";

	/**
	 * Allowed values for insertAtPolicy, although setInsertAtPolicy stores any int without
	 * checking it against these two.
	 */
	static final int INSERT_AT_FIRST = 0;
	static final int INSERT_AT_LAST = 1;

	// Preference keys
	private static final String RENAME_KEYS_PREF = "i18n.renamekeysonrename";
	private static final String COPY_MESSAGES_PREF = "i18n.copymessagesoncopy";
	private static final String DELETE_MESSAGES_PREF = "i18n.deletemessagesondelete";
	private static final String DELETE_MESSAGES_INTERNALIZE_PREF = "i18n.deletemessagesoninternalize";
	private static final String DELETE_IF_PREFIX_PREF = "i18n.deletemessagesonlyifkeyprefixisequal";
	private static final String INSERT_AT_PREF = "i18n.insertatpolicy";
	private static final String KEY_FORMAT_PREF = "i18n.keyformat";
	private static final String KEY_SEPARATOR_PREF = "i18n.keyseparator";
	private static final String PROPERTIES_TEMPLATE_PREF = "i18n.propertiestemplate";
	private static final String EXTERNALIZE_EXCLUDES_PREF = "i18n.externalizeexcludes";

	// default preferences
	static final boolean DEFAULT_RENAME_KEYS = true;
	static final boolean DEFAULT_COPY_MESSAGES = true;
	static final boolean DEFAULT_DELETE_ON_DELETE = true;
	static final boolean DEFAULT_DELETE_ON_INTERNALIZE = true;
	static final boolean DEFAULT_DELETE_IF_PREFIX_EQUAL = true;
	static final int DEFAULT_INSERT_POLICY = INSERT_AT_FIRST;
	/**
	 * This class only stores this text and never expands the ${...} placeholders itself.
	 */
	static final String DEFAULT_KEY_FORMAT = "${componentName}${sep}${propertyName}";
	static final String DEFAULT_KEY_SEPARATOR = ".";
	/**
	 * setPropertiesTemplate compares against this exact string to decide whether to remove the
	 * stored key.
	 */
	static final String DEFAULT_PROPERTIES_TEMPLATE =
			"#\n" +
			"# Created by JFormDesigner on ${date}\n" +
			"#\n\n";

	private boolean renameKeysOnRename;
	private boolean copyMessagesOnCopy;
	private boolean deleteMessagesOnDelete;
	private boolean deleteMessagesOnInternalize;
	private boolean deleteOnlyIfPrefixEqual;
	private int insertAtPolicy;
	private String keyFormat;
	private String keySeparator;
	private String propertiesTemplate;
	private String[] externalizeExcludes;
	/**
	 * Null until isExcludedName first runs. It then holds every exclude entry plus the
	 * "Class#property" strings that isExcludedInHierarchy found inherited from a superclass.
	 */
	private HashSet<String> excludedCache; // caches excludes of externalizeExcludes

	/**
	 * Returns settings for the preferences of the given context.
	 */
	static ExternalizeSettings forPreferences( DataSource context ) {
		// Passes this type with the same node and flag names that isEnabled and setEnabled use, so
		// all three agree on one store.
		return getStore( ExternalizeSettings.class, settingsClass, NODE_NAME, ENABLED_KEY, context );
	}

	static boolean isEnabled( DataSource context ) {
		return hasStore( settingsClass, context );
	}

	static void setEnabled( boolean b, DataSource context ) {
		setFlag( b, settingsClass, NODE_NAME, ENABLED_KEY, context );
	}

	/**
	 * Private, so forPreferences handing this class to getStore is the shown route to an instance.
	 */
	private ExternalizeSettings( Preferences prefs ) {
		super( prefs );

		renameKeysOnRename = preferences.getBoolean( RENAME_KEYS_PREF, DEFAULT_RENAME_KEYS );
		copyMessagesOnCopy = preferences.getBoolean( COPY_MESSAGES_PREF, DEFAULT_COPY_MESSAGES );
		deleteMessagesOnDelete = preferences.getBoolean( DELETE_MESSAGES_PREF, DEFAULT_DELETE_ON_DELETE );
		deleteMessagesOnInternalize = preferences.getBoolean( DELETE_MESSAGES_INTERNALIZE_PREF, DEFAULT_DELETE_ON_INTERNALIZE );
		deleteOnlyIfPrefixEqual = preferences.getBoolean( DELETE_IF_PREFIX_PREF, DEFAULT_DELETE_IF_PREFIX_EQUAL );
		insertAtPolicy = preferences.getInt( INSERT_AT_PREF, DEFAULT_INSERT_POLICY );
		keyFormat = preferences.get( KEY_FORMAT_PREF, DEFAULT_KEY_FORMAT );
		keySeparator = preferences.get( KEY_SEPARATOR_PREF, DEFAULT_KEY_SEPARATOR );
		// Read with the escaped-string helper, which matches putEscapedString in
		// setPropertiesTemplate.
		propertiesTemplate = PreferencesUtils.getEscapedString( preferences, PROPERTIES_TEMPLATE_PREF, DEFAULT_PROPERTIES_TEMPLATE );
		externalizeExcludes = PreferencesUtils.getStringList( preferences, EXTERNALIZE_EXCLUDES_PREF );
	}

	@Override
    protected void remove() {
		PreferencesUtils.removeKeys( preferences, RENAME_KEYS_PREF, COPY_MESSAGES_PREF,
			DELETE_MESSAGES_PREF, DELETE_MESSAGES_INTERNALIZE_PREF,
			DELETE_IF_PREFIX_PREF, INSERT_AT_PREF,
			KEY_FORMAT_PREF, KEY_SEPARATOR_PREF,
			PROPERTIES_TEMPLATE_PREF );
		PreferencesUtils.putStringList( preferences, EXTERNALIZE_EXCLUDES_PREF, new String[0] );
	}

	boolean isRenameKeysOnRename() {
		return renameKeysOnRename;
	}

	void setRenameKeysOnRename( boolean b ) {
		renameKeysOnRename = b;
		// The field changes before the helper call, so the getter reflects the new value. The
		// default is passed along with the value to the helper, and the other scalar setters
		// follow the same pattern.
		PreferencesUtils.putBooleanOrRemove( preferences, RENAME_KEYS_PREF, b, DEFAULT_RENAME_KEYS );
	}

	boolean isCopyMessagesOnCopy() {
		return copyMessagesOnCopy;
	}

	void setCopyMessagesOnCopy( boolean b ) {
		copyMessagesOnCopy = b;
		PreferencesUtils.putBooleanOrRemove( preferences, COPY_MESSAGES_PREF, b, DEFAULT_COPY_MESSAGES );
	}

	boolean isDeleteMessagesOnDelete() {
		return deleteMessagesOnDelete;
	}

	void setDeleteMessagesOnDelete( boolean b ) {
		deleteMessagesOnDelete = b;
		PreferencesUtils.putBooleanOrRemove( preferences, DELETE_MESSAGES_PREF, b, DEFAULT_DELETE_ON_DELETE );
	}

	boolean isDeleteMessagesOnInternalize() {
		return deleteMessagesOnInternalize;
	}

	void setDeleteMessagesOnInternalize( boolean b ) {
		deleteMessagesOnInternalize = b;
		PreferencesUtils.putBooleanOrRemove( preferences, DELETE_MESSAGES_INTERNALIZE_PREF, b, DEFAULT_DELETE_ON_INTERNALIZE );
	}

	boolean isDeleteOnlyIfPrefixEqual() {
		return deleteOnlyIfPrefixEqual;
	}

	void setDeleteOnlyIfPrefixEqual( boolean b ) {
		deleteOnlyIfPrefixEqual = b;
		PreferencesUtils.putBooleanOrRemove( preferences, DELETE_IF_PREFIX_PREF, b, DEFAULT_DELETE_IF_PREFIX_EQUAL );
	}

	int getInsertAtPolicy() {
		return insertAtPolicy;
	}

	void setInsertAtPolicy( int v ) {
		// No range check is made here, so values other than INSERT_AT_FIRST and INSERT_AT_LAST are
		// stored as given.
		insertAtPolicy = v;
		PreferencesUtils.putIntOrRemove( preferences, INSERT_AT_PREF, v, DEFAULT_INSERT_POLICY );
	}

	String getKeyFormat() {
		return keyFormat;
	}

	void setKeyFormat( String v ) {
		keyFormat = v;
		PreferencesUtils.putStringOrRemove( preferences, KEY_FORMAT_PREF, v, DEFAULT_KEY_FORMAT );
	}

	String getKeySeparator() {
		return keySeparator;
	}

	void setKeySeparator( String v ) {
		keySeparator = v;
		PreferencesUtils.putStringOrRemove( preferences, KEY_SEPARATOR_PREF, v, DEFAULT_KEY_SEPARATOR );
	}

	String getPropertiesTemplate() {
		return propertiesTemplate;
	}

	void setPropertiesTemplate( String template ) {
		propertiesTemplate = template;
		// A template equal to the default removes the key, so the next load falls back to
		// DEFAULT_PROPERTIES_TEMPLATE. Any other template is stored escaped.
		if( !DEFAULT_PROPERTIES_TEMPLATE.equals( template ) )
			PreferencesUtils.putEscapedString( preferences, PROPERTIES_TEMPLATE_PREF, template );
		else
			preferences.remove( PROPERTIES_TEMPLATE_PREF );
	}

	String[] getExternalizeExcludes() {
		return externalizeExcludes;
	}

	void setExternalizeExcludes( String[] externalizeExcludes ) {
		this.externalizeExcludes = externalizeExcludes;
		// Drops the cache, including the inherited matches remembered by isExcludedInHierarchy, so
		// the next isExcludedName rebuilds it from the new array.
		this.excludedCache = null;
		PreferencesUtils.putStringList( preferences, EXTERNALIZE_EXCLUDES_PREF, externalizeExcludes );
	}

	/**
	 * Walks up the superclass chain until getSuperclass yields null. For example, with excludes
	 * {"javax.swing.JLabel#icon"} and a JLabel subclass MyLabel, the check for MyLabel misses, the
	 * recursion matches at JLabel, and "MyLabel#icon" is cached so a repeat lookup hits directly.
	 */
	boolean isExcludedInHierarchy( Class<?> clazz, String propertyName ) {
		if( clazz == null )
			return false;

		// check for property of this class
		String className = clazz.getName();
		// This class is checked before recursing. That also guarantees isExcludedName has built
		// excludedCache before the superclass branch adds to it.
		if( isExcludedName( className, propertyName ) )
			return true;

		// check for property of superclass
		if( isExcludedInHierarchy( clazz.getSuperclass(), propertyName ) ) {
			// if property is excluded in superclass, then also remember
			// that it is excluded for this class
			excludedCache.add( className + "#" + propertyName );
			return true;
		}

		return false;
	}

	/**
	 * A bare property name in the list excludes that property for every class, while
	 * "className#propertyName" excludes it only for that class. With {text,
	 * javax.swing.JLabel#icon}, (JButton, text) and (JLabel, icon) match, but (JButton, icon) does
	 * not.
	 */
	boolean isExcludedName( String className, String propertyName ) {
		// create cache, if necessary
		if( excludedCache == null ) {
			// Built from the current externalizeExcludes array on first use; duplicate entries
			// collapse in the set.
			excludedCache = new HashSet<String>();
			for( String e : externalizeExcludes )
				excludedCache.add( e );
		}

		// check if property of className is excluded
		if( excludedCache.contains( propertyName ) )
			return true;
		return excludedCache.contains( className + "#" + propertyName );
	}
}
