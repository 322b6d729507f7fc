package com.garvodor;

import java.util.HashSet;
import java.util.Locale;

/**
 * Tells whether a bundle key is taken: used in a bundle of one of the locales of the form, or
 * handed out by this resolver before (one resolver serves the keys of one batch of messages).
 */
class MessageResolver
{
	private final I18nManager manager;
	private final Locale[] locales;
	private final HashSet<String> usedKeys = new HashSet<>();

	MessageResolver( I18nManager manager ) {
		this( manager, manager.getLocales() );
	}

	MessageResolver( I18nManager manager, Locale[] locales ) {
		this.manager = manager;
		this.locales = locales;
	}

	boolean isKeyUsed( String key ) {
		return usedKeys.contains( key ) || manager.hasKey( locales, key );
	}

	void addKey( String key ) {
		usedKeys.add( key );
	}
}
