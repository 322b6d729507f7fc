package com.garvodor;

import java.util.HashMap;
import java.util.Locale;

/**
 * Looks up a key in this order: this bundle's overrides, then the fallback source, then the parent
 * chain.
 */
class FormResourceBundle extends LabeledValue
{
	LocalizedBundle fallbackSource;
	
	FormResourceBundle parent;
	HashMap<String,String> overrides;

	public FormResourceBundle(Locale locale, LocalizedBundle fallbackSource) {
		super(BundleUtils.getLocaleDisplayName(locale), locale);

		this.fallbackSource = fallbackSource;
	}

	Locale getLocale() {
		return (Locale) value;
	}

	String getString(String key)
	{
		String text = null;

		// check whether this bundle has defined the key
		if( overrides != null ) {
			text = overrides.get( key );

			// key was cleared in this bundle: use the parent bundle only
			if( text == null && overrides.containsKey( key ) )
				return (parent != null) ? parent.getString( key ) : null;
		}

		// otherwise check the fallback source
		if( text == null && fallbackSource != null )
			text = fallbackSource.lookup( key, false );

		// if still not found, search in parent bundle
		if( text == null && parent != null )
			text = parent.getString( key );

		return text;
	}

	void putString(String key, String text) {
		if( overrides == null )
			overrides = new HashMap<String, String>();

		// An empty text is stored as null. getString treats a null override as "cleared": it skips
		// the fallback source and asks only the parent.
		if( text != null && text.length() == 0 )
			text = null;

		overrides.put( key, text );
	}

	/**
	 * If <code>key</code> is set in <code>this</code> bundle or its fallback source, returns <code>null</code>.
	 * Otherwise the locale of a parent bundle is returned.
	 */
	Locale findLocale(String key) {
		// check whether this bundle has defined the key
		if( overrides != null && overrides.containsKey( key ) ) {
			// A cleared key (null override) falls through to the parent. The fallback source is
			// not consulted in that case.
			if( overrides.get( key ) != null )
				return null;
		} else {
			// check the fallback source
			if( fallbackSource != null && fallbackSource.lookup( key, false ) != null )
				return null;
		}

		if( parent != null ) {
			Locale locale = parent.findLocale( key );
			// Returns the locale of the nearest ancestor that still defers the key upward. When no
			// deeper ancestor answers, the direct parent's locale is returned, even if the parent
			// lacks the key.
			return (locale != null) ? locale : parent.getLocale();
		} else
			return null;
	}
}
