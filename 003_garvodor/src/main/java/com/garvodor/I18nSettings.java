/*
 * Wraps a Preferences node with typed i18n options. Each field reads its value from the node when
 * the object is built, each getter returns that cached field, and each setter updates the field
 * and writes through to the node. Most setters remove the key when the new value equals its
 * default, so only non-default values stay stored. Instances come only from load(), which hands
 * this class, its key and the node name to the PreferencesSettings base; isEnabled and setEnabled
 * work on the flag stored under ENABLED_KEY. The externalize exclude list backs a lazily built
 * hash set that answers whether a class member, or a member it inherits, is excluded.
 */
package com.garvodor;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.prefs.Preferences;

/**
 * Contains I18n settings.
 */
class I18nSettings
	extends PreferencesSettings
{
	/** Settings type */
	public static final Object SETTINGS_KEY = I18nSettings.class;

	/**
	 * Node name in java preferences / registry.
	 */
	private static final String NODE_NAME = "designer";

	/** java preferences key for I18n settings */
	private static final String ENABLED_KEY = "_i18nSettingsEnabled";

	/** Insert policy for new messages */
	static final int INSERT_POLICY_APPEND = 0;
	/**
	 * Stored as a plain int under INSERT_AT_POLICY_PREF; the getter returns any stored int without
	 * checking that it is one of these two values.
	 */
	static final int INSERT_POLICY_PREPEND = 1;

	/** java preference keys for I18n settings */
	private static final String RENAME_KEYS_ON_RENAME_PREF = "i18n.renamekeysonrename";
	private static final String COPY_MESSAGES_ON_COPY_PREF = "i18n.copymessagesoncopy";
	private static final String DELETE_MESSAGES_ON_DELETE_PREF = "i18n.deletemessagesondelete";
	private static final String DELETE_MESSAGES_ON_INTERNALIZE_PREF = "i18n.deletemessagesoninternalize";
	private static final String DELETE_ONLY_IF_KEY_PREFIX_EQUAL_PREF = "i18n.deletemessagesonlyifkeyprefixisequal";
	private static final String INSERT_AT_POLICY_PREF = "i18n.insertatpolicy";
	private static final String KEY_FORMAT_PREF = "i18n.keyformat";
	private static final String KEY_SEPARATOR_PREF = "i18n.keyseparator";
	private static final String PROPERTIES_ENCODING_PREF = "i18n.propertiesencoding";
	private static final String PROPERTIES_TEMPLATE_PREF = "i18n.propertiestemplate";
	private static final String EXTERNALIZE_EXCLUDES_PREF = "i18n.externalizeexcludes";

	/** java preferences defaults */
	static final boolean DEFAULT_RENAME_KEYS_ON_RENAME = true;
	static final boolean DEFAULT_COPY_MESSAGES_ON_COPY = true;
	static final boolean DEFAULT_DELETE_MESSAGES_ON_DELETE = true;
	static final boolean DEFAULT_DELETE_MESSAGES_ON_INTERNALIZE = true;
	static final boolean DEFAULT_DELETE_ONLY_IF_KEY_PREFIX_EQUAL = true;
	static final int DEFAULT_INSERT_POLICY = INSERT_POLICY_APPEND;
	static final String DEFAULT_KEY_FORMAT = "${componentName}${sep}${propertyName}";
	static final String DEFAULT_KEY_SEPARATOR = ".";
	/**
	 * Chosen once, when the class is loaded: UTF-8 if JavaVersions reports Java 7 or later,
	 * otherwise ISO-8859-1.
	 */
	static final String DEFAULT_PROPERTIES_ENCODING = JavaVersions.isJava7OrLater
		? StandardCharsets.UTF_8.name()
		: StandardCharsets.ISO_8859_1.name();
	static final String DEFAULT_PROPERTIES_TEMPLATE = "#\n" + "# Created by JFormDesigner on ${date}\n" + "#\n\n";

	static I18nSettings load( ProjectContext project ) {
		return getSettings( I18nSettings.class, SETTINGS_KEY, NODE_NAME, ENABLED_KEY, project );
	}

	static boolean isEnabled( ProjectContext project ) {
		return isSettingsEnabled( SETTINGS_KEY, project );
	}

	static void setEnabled( boolean enabled, ProjectContext project ) {
		setSettingsEnabled( enabled, SETTINGS_KEY, NODE_NAME, ENABLED_KEY, project );
	}

	/**
	 * Private, so the only way to get an instance is load(), which passes this class to
	 * getSettings.
	 */
	private I18nSettings( Preferences preferences ) {
		super( preferences );
	}

	@Override
	protected void clearSettings() {
		// Once a key is removed, the next read of it returns its default, but the cached fields of
		// this instance keep their current values.
		PreferencesUtils.removeKeys( preferences,
			RENAME_KEYS_ON_RENAME_PREF,
			COPY_MESSAGES_ON_COPY_PREF,
			DELETE_MESSAGES_ON_DELETE_PREF,
			DELETE_MESSAGES_ON_INTERNALIZE_PREF,
			DELETE_ONLY_IF_KEY_PREFIX_EQUAL_PREF,
			INSERT_AT_POLICY_PREF,
			KEY_FORMAT_PREF,
			KEY_SEPARATOR_PREF,
			PROPERTIES_ENCODING_PREF,
			PROPERTIES_TEMPLATE_PREF );

		// reset exclude members settings, which have no default
		PreferencesUtils.putStringList( preferences, EXTERNALIZE_EXCLUDES_PREF, new String[0] );
	}

	/**
	 * The call to super( preferences ) runs before these field initializers, which is why they can
	 * read the preferences node; the initializers run in the order they appear in the class.
	 */
	private boolean renameKeysOnRename = preferences.getBoolean( RENAME_KEYS_ON_RENAME_PREF,
		DEFAULT_RENAME_KEYS_ON_RENAME );

	boolean isRenameKeysOnRename() {
		return renameKeysOnRename;
	}

	void setRenameKeysOnRename( boolean renameKeysOnRename ) {
		this.renameKeysOnRename = renameKeysOnRename;
		// If the value equals the default it is removed rather than stored; for example, setting
		// true removes the key, and setting false stores false.
		PreferencesUtils.putBooleanOrRemove( preferences, RENAME_KEYS_ON_RENAME_PREF, renameKeysOnRename,
			DEFAULT_RENAME_KEYS_ON_RENAME );
	}

	private boolean copyMessagesOnCopy = preferences.getBoolean( COPY_MESSAGES_ON_COPY_PREF,
		DEFAULT_COPY_MESSAGES_ON_COPY );

	boolean isCopyMessagesOnCopy() {
		return copyMessagesOnCopy;
	}

	void setCopyMessagesOnCopy( boolean copyMessagesOnCopy ) {
		this.copyMessagesOnCopy = copyMessagesOnCopy;
		PreferencesUtils.putBooleanOrRemove( preferences, COPY_MESSAGES_ON_COPY_PREF, copyMessagesOnCopy,
			DEFAULT_COPY_MESSAGES_ON_COPY );
	}

	private boolean deleteMessagesOnDelete = preferences.getBoolean( DELETE_MESSAGES_ON_DELETE_PREF,
		DEFAULT_DELETE_MESSAGES_ON_DELETE );

	boolean isDeleteMessagesOnDelete() {
		return deleteMessagesOnDelete;
	}

	void setDeleteMessagesOnDelete( boolean deleteMessagesOnDelete ) {
		this.deleteMessagesOnDelete = deleteMessagesOnDelete;
		PreferencesUtils.putBooleanOrRemove( preferences, DELETE_MESSAGES_ON_DELETE_PREF, deleteMessagesOnDelete,
			DEFAULT_DELETE_MESSAGES_ON_DELETE );
	}

	private boolean deleteMessagesOnInternalize = preferences.getBoolean( DELETE_MESSAGES_ON_INTERNALIZE_PREF,
		DEFAULT_DELETE_MESSAGES_ON_INTERNALIZE );

	boolean isDeleteMessagesOnInternalize() {
		return deleteMessagesOnInternalize;
	}

	void setDeleteMessagesOnInternalize( boolean deleteMessagesOnInternalize ) {
		this.deleteMessagesOnInternalize = deleteMessagesOnInternalize;
		PreferencesUtils.putBooleanOrRemove( preferences, DELETE_MESSAGES_ON_INTERNALIZE_PREF, deleteMessagesOnInternalize,
			DEFAULT_DELETE_MESSAGES_ON_INTERNALIZE );
	}

	private boolean deleteOnlyIfKeyPrefixIsEqual = preferences.getBoolean( DELETE_ONLY_IF_KEY_PREFIX_EQUAL_PREF,
		DEFAULT_DELETE_ONLY_IF_KEY_PREFIX_EQUAL );

	boolean isDeleteOnlyIfKeyPrefixIsEqual() {
		return deleteOnlyIfKeyPrefixIsEqual;
	}

	void setDeleteOnlyIfKeyPrefixIsEqual( boolean deleteOnlyIfKeyPrefixIsEqual ) {
		this.deleteOnlyIfKeyPrefixIsEqual = deleteOnlyIfKeyPrefixIsEqual;
		PreferencesUtils.putBooleanOrRemove( preferences, DELETE_ONLY_IF_KEY_PREFIX_EQUAL_PREF,
			deleteOnlyIfKeyPrefixIsEqual, DEFAULT_DELETE_ONLY_IF_KEY_PREFIX_EQUAL );
	}

	private int insertAtPolicy = preferences.getInt( INSERT_AT_POLICY_PREF, DEFAULT_INSERT_POLICY );

	int getInsertAtPolicy() {
		return insertAtPolicy;
	}

	void setInsertAtPolicy( int insertAtPolicy ) {
		this.insertAtPolicy = insertAtPolicy;
		PreferencesUtils.putIntOrRemove( preferences, INSERT_AT_POLICY_PREF, insertAtPolicy, DEFAULT_INSERT_POLICY );
	}

	private String keyFormat = preferences.get( KEY_FORMAT_PREF, DEFAULT_KEY_FORMAT );

	String getKeyFormat() {
		return keyFormat;
	}

	void setKeyFormat( String keyFormat ) {
		this.keyFormat = keyFormat;
		PreferencesUtils.putStringOrRemove( preferences, KEY_FORMAT_PREF, keyFormat, DEFAULT_KEY_FORMAT );
	}

	private String keySeparator = preferences.get( KEY_SEPARATOR_PREF, DEFAULT_KEY_SEPARATOR );

	String getKeySeparator() {
		return keySeparator;
	}

	void setKeySeparator( String keySeparator ) {
		this.keySeparator = keySeparator;
		PreferencesUtils.putStringOrRemove( preferences, KEY_SEPARATOR_PREF, keySeparator, DEFAULT_KEY_SEPARATOR );
	}

	private String propertiesEncoding = preferences.get( PROPERTIES_ENCODING_PREF, DEFAULT_PROPERTIES_ENCODING );

	String getPropertiesEncoding() {
		return propertiesEncoding;
	}

	void setPropertiesEncoding( String encoding ) {
		this.propertiesEncoding = encoding;
		// Unlike the other string setters, this one always stores the value, even when it equals
		// DEFAULT_PROPERTIES_ENCODING.
		preferences.put( PROPERTIES_ENCODING_PREF, encoding );
	}

	/**
	 * Read with the escaped-string helper so that it matches putEscapedString in the setter; a
	 * multi-line template such as the default round-trips through the same pair of helpers.
	 */
	private String propertiesTemplate = PreferencesUtils.getEscapedString( preferences,
		PROPERTIES_TEMPLATE_PREF, DEFAULT_PROPERTIES_TEMPLATE );

	String getPropertiesTemplate() {
		return propertiesTemplate;
	}

	void setPropertiesTemplate( String propertiesTemplate ) {
		this.propertiesTemplate = propertiesTemplate;

		// store value in java preferences only if different to default value
		if( !DEFAULT_PROPERTIES_TEMPLATE.equals( propertiesTemplate ) )
			PreferencesUtils.putEscapedString( preferences, PROPERTIES_TEMPLATE_PREF, propertiesTemplate );
		else
			preferences.remove( PROPERTIES_TEMPLATE_PREF );
	}

	/**
	 * Has no default; whatever getStringList returns for the key is used as the exclude list.
	 */
	private String[] externalizeExcludes = PreferencesUtils.getStringList( preferences, EXTERNALIZE_EXCLUDES_PREF );
	/**
	 * Null means the set has not been built yet or is out of date; isExcludedName builds it from
	 * externalizeExcludes when it finds null.
	 */
	private HashSet<String> excludeSet = null;

	String[] getExternalizeExcludes() {
		return externalizeExcludes;
	}

	void setExternalizeExcludes( String[] externalizeExcludes ) {
		this.externalizeExcludes = externalizeExcludes;
		// Discards the old set, including any "class#member" entries cached by isMemberExcluded,
		// so the next lookup rebuilds it from the new array.
		excludeSet = null;

		PreferencesUtils.putStringList( preferences, EXTERNALIZE_EXCLUDES_PREF, externalizeExcludes );
	}

	/**
	 * Walks up the superclass chain until getSuperclass returns null. When an ancestor matches,
	 * each class on the way back down records "className#name" in excludeSet. For example, if the
	 * excludes contain "javax.swing.JComponent#toolTipText" and the query is JButton with
	 * "toolTipText", the walk goes JButton, then AbstractButton, then JComponent, which matches;
	 * AbstractButton#toolTipText and JButton#toolTipText are then added to the set. excludeSet is
	 * not null by the time add runs, because isExcludedName has already built it for this class.
	 */
	boolean isMemberExcluded( Class<?> cls, String name ) {
		if( cls == null )
			return false;

		String clsName = cls.getName();
		if( isExcludedName( clsName, name ) )
			return true;
		// These cached entries live only in memory; they are never written to preferences, and
		// setExternalizeExcludes drops them.
		if( isMemberExcluded( cls.getSuperclass(), name ) ) {
			// optimize: remember resolved excluded
			excludeSet.add( clsName + '#' + name );
			return true;
		}
		return false;
	}

	/**
	 * An entry is either a bare member name, which matches that name on every class, or
	 * "className#member", which matches one class only.
	 */
	boolean isExcludedName( String clsName, String name ) {
		if( excludeSet == null ) {
			excludeSet = new HashSet<>();
			for( String s : externalizeExcludes )
				excludeSet.add( s );
		}

		if( excludeSet.contains( name ) )
			return true;
		return excludeSet.contains( clsName + '#' + name );
	}
}
