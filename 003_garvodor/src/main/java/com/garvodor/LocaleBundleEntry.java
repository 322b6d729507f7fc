package com.garvodor;

import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("unchecked") // For Java Generics
class LocaleBundleEntry
	extends LabeledValue
{
	LocaleBundleEntry parent;
	LocalizedBundle bundle;
	HashMap<String, String> overrides;

	public LocaleBundleEntry( Locale locale, LocalizedBundle bundle ) {
		super( BundleUtils.getLocaleDisplayName( locale ), locale );
		this.bundle = bundle;
	}

	Locale getLocale() {
		// The locale is the value passed to LabeledValue; its text is the display name.
		return (Locale) value;
	}

	String getString( String key ) {
		String s = null;
		if( overrides != null ) {
			s = overrides.get( key );
			// An override stored as null marks a removed key. The lookup skips this entry's bundle
			// and goes straight to the parent.
			if( s == null && overrides.containsKey( key ) ) {
				// the key has been explicitly removed
				return (parent != null) ? parent.getString( key ) : null;
			}
		}
		if( s == null && bundle != null )
			s = bundle.lookup( key, false );
		if( s == null && parent != null )
			s = parent.getString( key );
		return s;
	}

	void setOverride( String key, String value ) {
		if( overrides == null )
			overrides = new HashMap<String, String>();
		// Storing null makes the key count as removed, not as defined with empty text.
		if( value != null && value.length() == 0 )
			value = null; // empty strings are considered as not-existing (value == null)
		overrides.put( key, value );
	}

	/**
	 * Search the locale where the key is defined.
	 * Important: this is not the locale of the <em>bundle</em> of this locale
	 * but the locale of the <em>key</em>, because the same bundle
	 * may be inherited into multiple locales.
	 * Returns <code>null</code> if the key is defined in this locale.
	 */
	Locale getDefiningLocale( String key ) {
		// An override entry, even a null one, takes precedence. A null override falls through to
		// the parent without checking this entry's bundle.
		if( overrides != null && overrides.containsKey( key ) ) {
			if( overrides.get( key ) != null )
				return null; // defined in this locale
		} else if( bundle != null && bundle.lookup( key, false ) != null )
			return null; // defined in this locale

		if( parent != null ) {
			Locale l = parent.getDefiningLocale( key );
			return (l != null) ? l : parent.getLocale();
		} else
			return null;
	}
}
