/*
 * Project preferences for Java i18n code generation: a boolean flag under INIT_METHOD_KEY, plus
 * the templates for fetching a bundle and a string. Instances come from getOrCreate in
 * PreferencesBase, keyed by ownerClass, the designer node and an enabled key. The flag lives in
 * the sibling node javacodegenerator under the same parent, while both templates live in this
 * object's own node. Each setter updates its field, writes the preference and notifies the
 * listeners registered under ownerClass.
 */
package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class JavaI18nSettings
	extends PreferencesBase
{
	public static final Object ownerClass = JavaI18nSettings.class;

	private static final String DESIGNER_NODE = "designer";
	private static final String ENABLED_KEY = "_i18nJavaSettingsEnabled";

	private static final String INIT_METHOD_KEY = "usei18ninitmethod";
	private static final boolean INIT_METHOD_DEFAULT = false;

	private static final String BUNDLE_FORMAT_KEY = "i18n.javagetbundleformat";
	private static final String STRING_FORMAT_KEY = "i18n.javagetstringformat";

	/**
	 * Cached values, read once in the constructor and kept in step by the setters.
	 */
	private boolean useI18nInitMethod;
	private String bundleFormat;
	private String stringFormat;

	static final boolean DEBUG = false;

	public static JavaI18nSettings forProject( DesignerContext2 context ) {
		return getOrCreate( JavaI18nSettings.class, ownerClass, DESIGNER_NODE, ENABLED_KEY, context );
	}

	static boolean isEnabledFor( DesignerContext2 context ) {
		return isEnabled( ownerClass, context );
	}

	static void setEnabled( boolean enabled, DesignerContext2 context ) {
		setEnabled( enabled, ownerClass, DESIGNER_NODE, ENABLED_KEY, context );
	}

	/**
	 * Adds a listener to the change notifications that the setters send under ownerClass.
	 */
	public static void loadSettings( PropertyListener listener ) {
		addSettingsListener( ownerClass, listener );
	}

	/**
	 * Removes a listener that loadSettings() added.
	 */
	public static void saveSettings( PropertyListener listener ) {
		removeSettingsListener( ownerClass, listener );
	}

	private JavaI18nSettings( Preferences node ) {
		super( node );
		// The flag comes from the sibling node and defaults to false when absent. Both templates
		// are null when absent, and JavaI18nSettingsPanel shows its default templates in that
		// case.
		useI18nInitMethod = javaCodegenNode().getBoolean( INIT_METHOD_KEY, INIT_METHOD_DEFAULT );
		bundleFormat = preferences.get( BUNDLE_FORMAT_KEY, null );
		stringFormat = preferences.get( STRING_FORMAT_KEY, null );
	}

	private Preferences javaCodegenNode() {
		// Resolved again on each call from the parent of this node; Preferences.node() creates the
		// child if it does not exist yet.
		return preferences.parent().node( "javacodegenerator" );
	}

	@Override
	protected void registerKeys() {
		// Each key is registered against the node that actually stores it.
		PreferencesUtil.registerKeys( javaCodegenNode(), new String[] { INIT_METHOD_KEY } );
		PreferencesUtil.registerKeys( preferences, new String[] { BUNDLE_FORMAT_KEY, STRING_FORMAT_KEY } );
	}

	@Override
	public void flush2() {
		// After the base flush, the sibling node that holds the flag is flushed too. A
		// BackingStoreException from it is swallowed, so this call never fails because of it.
		super.flush2();
		try {
			javaCodegenNode().flush();
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}

	public boolean isUseI18nInitMethod() {
		return useI18nInitMethod;
	}

	void setUseI18nInitMethod( boolean useI18nInitMethod ) {
		this.useI18nInitMethod = useI18nInitMethod;
		PreferencesUtils.putBooleanOrRemove( javaCodegenNode(), INIT_METHOD_KEY, useI18nInitMethod, INIT_METHOD_DEFAULT );
		notifyChanged( ownerClass, INIT_METHOD_KEY );
	}

	String getBundleFormat() {
		return bundleFormat;
	}

	void setBundleFormat( String bundleFormat ) {
		this.bundleFormat = bundleFormat;
		// Passing null as the default matches the null that the constructor reads back when the
		// key is absent.
		PreferencesUtils.putStringOrRemove( preferences, BUNDLE_FORMAT_KEY, bundleFormat, null );
		notifyChanged( ownerClass, BUNDLE_FORMAT_KEY );
	}

	String getStringFormat() {
		return stringFormat;
	}

	void setStringFormat( String stringFormat ) {
		this.stringFormat = stringFormat;
		PreferencesUtils.putStringOrRemove( preferences, STRING_FORMAT_KEY, stringFormat, null );
		notifyChanged( ownerClass, STRING_FORMAT_KEY );
	}
}
