package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers of the form's localization: the locales of resource bundles, bundle file
 * names, the form's bundle name and the messages (bundle keys) a form uses.
 */
public class BundleUtils
{
	/** The locale of the default bundle (the file without locale suffix). */
	public static final Locale DEFAULT_LOCALE = Locale.ROOT;
	/** The locale at the end of every parent chain; the same as DEFAULT_LOCALE. */
	public static final Locale ROOT_LOCALE = DEFAULT_LOCALE;
	public static final Locale[] DEFAULT_LOCALES = { DEFAULT_LOCALE };
	public static final Locale[] NO_LOCALES = {};

	// model properties of the form's bundle (as I18nManager names them)
	private static final String BUNDLE_PACKAGE_KEY = "i18n.bundlePackage";
	private static final String BUNDLE_NAME_KEY = "i18n.bundleName";

	private BundleUtils() {
	}

	//---- locales ------------------------------------------------------------

	/**
	 * The locale whose bundle a bundle of the given locale inherits from (as ResourceBundle
	 * looks them up): de_AT_WIN -> de_AT -> de -> the default locale -> null.
	 */
	public static Locale getParentLocale( Locale locale ) {
		if( locale.getVariant().length() > 0 )
			return new Locale( locale.getLanguage(), locale.getCountry() );
		if( locale.getCountry().length() > 0 )
			return new Locale( locale.getLanguage() );
		if( locale.getLanguage().length() > 0 )
			return DEFAULT_LOCALE;
		return null;
	}

	/**
	 * The name of the locale shown to the user, with its code, e.g. "German (Austria) [de_AT]";
	 * "(default)" for the default locale.
	 */
	public static String getLocaleDisplayName( Locale locale ) {
		if( locale.equals( DEFAULT_LOCALE ) )
			return BundleMessages.getText( BundleMessages.DIALOG_DEFAULT );
		return locale.getDisplayName() + " [" + locale + "]";
	}

	//---- bundle files -------------------------------------------------------

	/**
	 * Whether the file name (with ".properties" or ".xml") can be the file of a resource bundle:
	 * the name without extension is a Java identifier, e.g. "Messages_de_AT.properties".
	 */
	public static boolean isBundleFileName( String fileName ) {
		int dot = fileName.lastIndexOf( '.' );
		String name = (dot >= 0) ? fileName.substring( 0, dot ) : fileName;
		if( name.isEmpty() || !Character.isJavaIdentifierStart( name.charAt( 0 ) ) )
			return false;
		for( int i = 1; i < name.length(); i++ ) {
			if( !Character.isJavaIdentifierPart( name.charAt( i ) ) )
				return false;
		}
		return true;
	}

	/**
	 * The encoding of the .properties files of the project (its i18n settings).
	 */
	public static String getPropertiesEncoding( ProjectContext project ) {
		return I18nSettings.load( project ).getPropertiesEncoding();
	}

	//---- the form's bundle --------------------------------------------------

	/**
	 * The qualified name of the form's resource bundle (model properties "i18n.bundlePackage"
	 * and "i18n.bundleName"), e.g. "com.foo.Messages"; null if the form has none.
	 */
	public static String getBundleBaseName( FormModel model ) {
		String name = model.getPropertyString( BUNDLE_NAME_KEY );
		if( name == null )
			return null;
		String bundlePackage = model.getPropertyString( BUNDLE_PACKAGE_KEY );
		return (bundlePackage != null && !bundlePackage.isEmpty()) ? bundlePackage + '.' + name : name;
	}

	/**
	 * Stores the qualified bundle name split into package and name; null removes both.
	 */
	public static void setBundleBaseName( FormModel model, String baseName ) {
		String bundlePackage = null;
		String name = baseName;
		if( baseName != null ) {
			int dot = baseName.lastIndexOf( '.' );
			if( dot >= 0 ) {
				bundlePackage = baseName.substring( 0, dot );
				name = baseName.substring( dot + 1 );
			}
		}
		model.setProperty( BUNDLE_PACKAGE_KEY, bundlePackage );
		model.setProperty( BUNDLE_NAME_KEY, name );
	}

	//---- messages -----------------------------------------------------------

	/**
	 * The messages (bundle keys) used by the property values of the component and its
	 * constraints, and with recursive also by those of its children and menu bar.
	 */
	public static BundleEntry[] findMessages( FormComponent component, boolean recursive ) {
		ArrayList<BundleEntry> entries = new ArrayList<>();
		if( recursive ) {
			component.accept( c -> {
				addMessages( entries, c );
				return true;
			} );
		} else
			addMessages( entries, component );
		return entries.toArray( new BundleEntry[entries.size()] );
	}

	private static void addMessages( ArrayList<BundleEntry> entries, FormComponent component ) {
		addMessages( entries, (FormObject) component );
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints != null )
			addMessages( entries, constraints );
	}

	private static void addMessages( ArrayList<BundleEntry> entries, FormObject object ) {
		for( Map.Entry<String, Object> property : object.properties() ) {
			if( property.getValue() instanceof IFormMessage )
				entries.add( new BundleEntry( object, property.getKey(), (IFormMessage) property.getValue() ) );
		}
	}
}
