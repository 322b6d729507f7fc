package com.garvodor;

import java.util.Locale;

import javax.swing.Icon;

/**
 * Static helpers of the designer's dialogs and views.
 * Only the members whose callers compile are here; see coord/H5.md.
 */
public class MessageUtils
{
	//---- look and feel -----------------------------------------------------

	/**
	 * Whether the current look and feel is FlatLaf or the IDE's own: those scale
	 * themselves and include the margins in the insets (as ChooseButton and
	 * HintTextField decide).
	 */
	public static boolean isModernLaf() {
		return SwingHelper.isFlatLaf() || SwingHelper.isRunningInIntelliJ();
	}

	//---- messages ----------------------------------------------------------

	/**
	 * The index of the first occurrence of the mnemonic character in the text (case ignored),
	 * -1 if there is none.
	 */
	public static int indexOfMnemonic( String text, char mnemonic ) {
		if( text == null )
			return -1;
		int upper = text.indexOf( Character.toUpperCase( mnemonic ) );
		int lower = text.indexOf( Character.toLowerCase( mnemonic ) );
		return (upper < 0) ? lower : (lower < 0) ? upper : Math.min( upper, lower );
	}

	/**
	 * The text shown in place of a form string that could not be read from its
	 * resource bundle (e.g. in the form preview): the message marked by '!',
	 * so that the form still builds and the gap is visible.
	 */
	public static String getErrorText( String message ) {
		return "!" + message + "!";
	}

	//---- locales -----------------------------------------------------------

	/**
	 * The language of the locale shown to the user, with its code, e.g. "German [de]"
	 * (the form of BundleUtils.getLocaleDisplayName).
	 */
	public static String getLanguageDisplayName( Locale locale ) {
		return locale.getDisplayLanguage() + " [" + locale.getLanguage() + "]";
	}

	/**
	 * The country of the locale shown to the user, with its code, e.g. "Austria [AT]".
	 */
	public static String getCountryDisplayName( Locale locale ) {
		return locale.getDisplayCountry() + " [" + locale.getCountry() + "]";
	}

	/**
	 * The flag shown beside a locale: the "no flag" icon for no locale and for the default
	 * locale (the bundle without suffix), else the "unknown flag" icon (no other flag
	 * images are named).
	 */
	public static Icon getFlagIcon( Locale locale ) {
		return IconLoader.loadIcon( (locale == null || locale.equals( BundleUtils.DEFAULT_LOCALE ))
			? FlagIcons.flagNoneIcon
			: FlagIcons.flagUnknownIcon );
	}

	//---- binding messages --------------------------------------------------

	/**
	 * Gives each message of the binding its text in the designer's current locale, so that
	 * the binding's editors show and change the texts.
	 */
	public static void prepareBinding( com.garvodor.model.FormBinding binding, DesignContext designer ) {
		for( java.util.Map.Entry<String, Object> e : binding.properties() ) {
			if( e.getValue() instanceof com.garvodor.model.FormMessage && !(e.getValue() instanceof I18nMessage) )
				binding.setProperty( e.getKey(), BundleUtils.resolveMessage( (com.garvodor.model.FormMessage) e.getValue(), designer ) );
		}
	}

	/**
	 * Writes the texts of the binding's prepared messages into the form's bundles and leaves
	 * the plain message (bundle and key) in the binding.
	 */
	public static void commitBinding( com.garvodor.model.FormBinding binding, DesignContext designer ) {
		for( java.util.Map.Entry<String, Object> e : binding.properties() ) {
			if( !(e.getValue() instanceof I18nMessage) )
				continue;
			I18nMessage message = (I18nMessage) e.getValue();
			designer.setMessageText( message, message.getText(), message.getHint() );
			binding.setProperty( e.getKey(), new com.garvodor.model.FormMessage( message.getBaseName(), message.getKey() ) );
		}
	}
}
