package com.garvodor;

import java.util.HashMap;
import java.util.Locale;

/**
 * Used in {@link ResourceBundleTableModel} to hold overridden messages for locales.
 */
class LocaleBundleNode
	extends LabeledValue
{
	/**
	 * Lookup order for a key: overrides, then this bundle, then the parent node.
	 */
	LocaleBundleNode parent;
	LocaleBundle bundle;
	HashMap<String, String> overrides;

	public LocaleBundleNode(Locale value, LocaleBundle bundle) {
		super( BundleUtils.getLocaleDisplayName( value ), value );
		this.bundle = bundle;
	}

	Locale getLocale() { return (Locale) value; }

	String getValue( String key ) {
		// check overrides (entry must exist because user can delete strings in overrides)
		String v = null;
		if( overrides != null ) {
			v = overrides.get( key );
			// A key mapped to null is a deleted override: it hides this bundle's value and falls
			// back to the parent.
			if( v == null && overrides.containsKey( key ) )
				return (parent != null) ? parent.getValue( key ) : null;
		}

		// check bundle
		if( v == null && bundle != null )
			v = bundle.getString( key, false );

		// check parent node
		if( v == null && parent != null )
			v = parent.getValue( key );

		return v;
	}

	void setValue( String key, String value ) {
		if( overrides == null )
			overrides = new HashMap<String, String>();

		// An empty string is stored as null, which counts as a deletion.
		if( value != null && value.length() == 0 )
			value = null;

		overrides.put( key, value );
	}

	/**
	 * Returns null when this node defines the key; otherwise the nearest ancestor that does, the
	 * topmost ancestor if none does, or null without a parent.
	 */
	Locale findDefiningLocale( String key ) {
		// check overrides (entry must exist because user can delete strings in overrides)
		if( overrides != null && overrides.containsKey( key ) ) {
			if( overrides.get( key ) != null )
				return null;
		} else {
			// check bundle
			if( bundle != null && bundle.getString( key, false ) != null )
				return null;
		}

		// check parent node
		if( parent != null ) {
			Locale definingLocale = parent.findDefiningLocale( key );
			return (definingLocale != null) ? definingLocale : parent.getLocale();
		}

		return null;
	}
}
