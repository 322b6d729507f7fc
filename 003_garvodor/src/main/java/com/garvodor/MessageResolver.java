package com.garvodor;

import java.util.Locale;

/**
 * Tells whether a bundle key is taken: used in a bundle of one of the locales of the form, or
 * handed out by this resolver before (one resolver serves the keys of one batch of messages).
 * New keys are made unique by the generator it extends ("key_2", "key_3", ...).
 */
class MessageResolver
	extends UniqueNameGenerator
{
	MessageResolver( I18nManager manager ) {
		super( manager );
	}

	MessageResolver( I18nManager manager, Locale[] locales ) {
		super( manager, locales );
	}

	/**
	 * Subclasses add the keys that their dialog uses; the generator asks this method.
	 */
	boolean isKeyUsed( String key ) {
		return super.isNameTaken( key );
	}

	@Override
	public boolean isNameTaken( String name ) {
		return isKeyUsed( name );
	}

	void addKey( String key ) {
		reserveName( key );
	}
}
