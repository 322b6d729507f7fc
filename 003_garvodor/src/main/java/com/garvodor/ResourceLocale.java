package com.garvodor;

import java.util.Locale;

/**
 * The locale of the designer's own texts and resources.
 */
class ResourceLocale
{
	private static final String LOCALE_KEY = "locale";

	/**
	 * Makes the locale stored in the designer's preferences (key "locale", a
	 * language tag) the default locale; without one the system locale stays.
	 * @param appName the application name, used in the error message
	 */
	static void init( String appName ) {
		String tag = AppContext.getPreferences().get( LOCALE_KEY, null );
		if( tag == null || tag.isEmpty() )
			return;

		Locale locale = Locale.forLanguageTag( tag );
		if( locale.getLanguage().isEmpty() ) {
			System.err.println( appName + ": invalid locale \"" + tag + "\" in preferences" );
			return;
		}
		Locale.setDefault( locale );
	}
}
