package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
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

	/** the form toolkits' resolvers of values that hold a text beside other data (e.g. a titled border's title) */
	private static ResourceResolver[] resolvers;

	private BundleUtils() {
	}

	private static ResourceResolver[] getResolvers() {
		if( resolvers == null )
			resolvers = ComponentHelpers.createAll( ResourceResolver.class );
		return resolvers;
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
	 * Whether the name can be the qualified base name of a resource bundle (as
	 * {@link #getBundleBaseName} gives it): Java identifiers separated by dots, e.g.
	 * "com.foo.Messages".
	 */
	public static boolean isValidBundleName( String baseName ) {
		if( baseName == null || baseName.isEmpty() )
			return false;
		for( String part : baseName.split( "\\.", -1 ) ) {
			if( !isBundleFileName( part ) )
				return false;
		}
		return true;
	}

	/**
	 * The message for a name that {@link #isValidBundleName} refuses.
	 */
	public static String getInvalidBundleNameMessage( String baseName ) {
		return BundleMessages.getFormattedText( BundleMessages.BUNDLE_INVALID_NAME, baseName );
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
			IFormMessage message = toFormMessage( property.getValue() );
			if( message != null )
				entries.add( new BundleEntry( object, property.getKey(), message ) );
		}
	}

	/**
	 * The messages used by the property values of the constraints.
	 */
	public static BundleEntry[] collectConstraintEntries( FormLayoutConstraints constraints ) {
		ArrayList<BundleEntry> entries = new ArrayList<>();
		addMessages( entries, constraints );
		return entries.toArray( new BundleEntry[entries.size()] );
	}

	/**
	 * The messages used by the property values of the binding.
	 */
	public static BundleEntry[] getMessages( com.garvodor.model.FormBinding binding ) {
		ArrayList<BundleEntry> entries = new ArrayList<>();
		addMessages( entries, binding );
		return entries.toArray( new BundleEntry[entries.size()] );
	}

	/**
	 * The messages the form uses outside its components: those of the bindings of its binding groups.
	 */
	public static BundleEntry[] getFormMessages( com.garvodor.model.FormRoot root ) {
		ArrayList<BundleEntry> entries = new ArrayList<>();
		for( com.garvodor.model.FormBindingGroup group : root.getBindingGroups() ) {
			for( com.garvodor.model.FormBinding binding : group.getBindings() )
				addMessages( entries, binding );
		}
		return entries.toArray( new BundleEntry[entries.size()] );
	}

	/**
	 * The entries of both arrays, without the entries of the second whose message the first holds.
	 */
	public static BundleEntry[] mergeEntries( BundleEntry[] entries1, BundleEntry[] entries2 ) {
		ArrayList<BundleEntry> entries = new ArrayList<>( java.util.Arrays.asList( entries1 ) );
		for( BundleEntry entry : entries2 ) {
			if( !containsMessage( entries1, entry.message ) )
				entries.add( entry );
		}
		return entries.toArray( new BundleEntry[entries.size()] );
	}

	/**
	 * Whether one of the entries holds a message with the key and base name of the given one.
	 */
	public static boolean containsMessage( BundleEntry[] entries, IFormMessage message ) {
		for( BundleEntry entry : entries ) {
			if( entry.message.getKey().equals( message.getKey() ) &&
				StringUtils.objectsEqual( entry.message.getBaseName(), message.getBaseName() ) )
				return true;
		}
		return false;
	}

	/**
	 * Whether the index of a key lies before or after the key, or on a character that separates
	 * the parts of the key (no letter or digit), e.g. the dots of "form.okButton.text".
	 */
	public static boolean isPartBoundary( String key, int index ) {
		return index < 0 || index >= key.length() || !Character.isLetterOrDigit( key.charAt( index ) );
	}

	/**
	 * Whether the message's key is (still) used by a property value of the form.
	 */
	public static boolean isExternalized( FormModel model, FormMessage message ) {
		return isKeyUsed( model, message );
	}

	public static boolean isArrayExternalized( FormModel model, FormMessageArray message ) {
		return isKeyUsed( model, message );
	}

	private static boolean isKeyUsed( FormModel model, IFormMessage message ) {
		if( model == null || model.getRoot() == null )
			return false;
		for( BundleEntry entry : findMessages( model.getRoot(), true ) ) {
			if( entry.message.getKey().equals( message.getKey() ) &&
				StringUtils.objectsEqual( entry.message.getBaseName(), message.getBaseName() ) )
				return true;
		}
		return false;
	}

	/**
	 * Whether the key starts with the key prefix; every key has an empty prefix.
	 */
	public static boolean hasKeyPrefix( String key, String keyPrefix ) {
		return keyPrefix == null || keyPrefix.isEmpty() || key.startsWith( keyPrefix );
	}

	//---- keys ---------------------------------------------------------------

	/**
	 * The key of a property of a form object, in the project's key format
	 * (e.g. "${componentName}${sep}${propertyName}"), after the form's key prefix.
	 */
	public static String buildKey( String keyPrefix, FormObject formObject, String propertyName, FormProject project ) {
		I18nSettings settings = I18nSettings.load( project );
		String sep = settings.getKeySeparator();
		String componentName = null;
		if( formObject instanceof FormComponent )
			componentName = ((FormComponent) formObject).getName();
		else if( formObject instanceof FormLayoutConstraints && ((FormLayoutConstraints) formObject).getComponent() != null )
			componentName = ((FormLayoutConstraints) formObject).getComponent().getName();

		String key = settings.getKeyFormat()
			.replace( "${componentName}", (componentName != null) ? componentName : "" )
			.replace( "${sep}", (componentName != null) ? sep : "" )
			.replace( "${propertyName}", propertyName );
		return (keyPrefix != null && !keyPrefix.isEmpty()) ? keyPrefix + sep + key : key;
	}

	/**
	 * The value shown for a key that no bundle holds: the key itself.
	 */
	public static String keyToValue( String key ) {
		return key;
	}

	//---- messages of properties ---------------------------------------------

	/**
	 * A message like the given one (same kind, same length) with another key, and with the given
	 * base name (null keeps the message's).
	 */
	public static IFormMessage deriveMessage( IFormMessage message, String baseName, String key ) {
		if( baseName == null )
			baseName = message.getBaseName();
		if( message instanceof FormMessageArray )
			return new FormMessageArray( baseName, key, ((FormMessageArray) message).getLength() );
		return new FormMessage( baseName, key );
	}

	/**
	 * Sets the message as the value of the entry's property.
	 */
	public static void applyMessage( BundleEntry entry, IFormMessage message ) {
		entry.formObject.setProperty( entry.key, withKey( entry, message ) );
	}

	/**
	 * The value that refers to the message: the message itself, or for a value that holds its
	 * text beside other data (e.g. a titled border) that value with the message's key.
	 */
	private static Object withKey( BundleEntry entry, IFormMessage message ) {
		Object value = entry.formObject.getProperty( entry.key );
		if( value instanceof String || value instanceof IFormMessage )
			return message;
		for( ResourceResolver resolver : getResolvers() ) {
			Object resolved = (entry.message != null)
				? resolver.lookupValue( value, entry.message.getKey(), message.getKey() )
				: resolver.resolveValue( entry.key, value, message.getKey() );
			if( resolved != null )
				return resolved;
		}
		return message;
	}

	/**
	 * The plain value that replaces a message of a property: the resolved text, else the key; a
	 * resolver's value for a value that holds the key beside other data (e.g. a titled border).
	 */
	public static Object toPropertyValue( String propertyName, Object oldValue, String key, String resolvedValue ) {
		String text = (resolvedValue != null) ? resolvedValue : keyToValue( key );
		for( ResourceResolver resolver : getResolvers() ) {
			Object value = resolver.resolveValueWithDefault( propertyName, oldValue, key, text );
			if( value != null )
				return value;
		}
		return text;
	}

	/**
	 * Entries for the plain string properties of a new component (and its children, menu bar and
	 * constraints) that the project's i18n settings do not exclude.
	 */
	public static BundleEntry[] createEntries( FormComponent component, String keyPrefix,
		BeanInfoLookup beanInfoLookup, FormProject project )
	{
		I18nSettings settings = I18nSettings.load( project );
		ArrayList<BundleEntry> entries = new ArrayList<>();
		component.accept( c -> {
			Class<?> beanClass = (beanInfoLookup != null && c.getClassName() != null) ? beanInfoLookup.getClassByName( c.getClassName() ) : null;
			addStringEntries( entries, c, beanClass, settings );
			// a plain constraints value (e.g. BorderLayout's "North") is the layout's, not a text
			if( c.getConstraints() != null && c.getConstraints().getConstraintsClass() != String.class )
				addStringEntries( entries, c.getConstraints(), null, settings );
			return true;
		} );
		return entries.toArray( new BundleEntry[entries.size()] );
	}

	private static void addStringEntries( ArrayList<BundleEntry> entries, FormObject object,
		Class<?> beanClass, I18nSettings settings )
	{
		for( Map.Entry<String, Object> property : object.properties() ) {
			String name = property.getKey();
			String text = (property.getValue() instanceof String) ? (String) property.getValue() : formatValue( name, property.getValue() );
			if( text == null || name.startsWith( "$" ) )
				continue;
			if( (beanClass != null) ? settings.isMemberExcluded( beanClass, name ) : settings.isExcludedName( "", name ) )
				continue;
			entries.add( new BundleEntry( object, name, -1, text ) );
		}
	}

	/**
	 * The text of a value that holds it beside other data (e.g. a titled border's title) as a
	 * resolver gives it; null if no resolver takes the value. Mnemonics (int values) stay out:
	 * the code generator, the canvas and the runtime take no message for an int property.
	 */
	private static String formatValue( String propertyName, Object value ) {
		if( value instanceof Integer )
			return null;
		for( ResourceResolver resolver : getResolvers() ) {
			if( resolver.matchesValue( propertyName, value ) )
				return resolver.formatValue( propertyName, value );
		}
		return null;
	}

	//---- Java code of texts (StringPropertyEditor) ---------------------------

	/**
	 * The Java expression of a text: a string literal, or with a default key the lookup of that
	 * key in the default bundle (null = the form's bundle).
	 */
	public static String toJavaSource( String value, FormModel model, FormProject project, String defaultKey, String defaultBundle ) {
		return (defaultKey != null)
			? toJavaSource( new FormMessage( defaultBundle, defaultKey ), model, project )
			: JavaStringQuoter.quote( value );
	}

	/**
	 * The Java expression that reads the message from its bundle (null base name = the form's
	 * bundle); the key as literal if there is no bundle.
	 */
	public static String toJavaSource( FormMessage message, FormModel model, FormProject project ) {
		String baseName = (message.getBaseName() != null) ? message.getBaseName() : getBundleBaseName( model );
		if( baseName == null )
			return JavaStringQuoter.quote( keyToValue( message.getKey() ) );
		return "java.util.ResourceBundle.getBundle( " + JavaStringQuoter.quote( baseName )
			+ " ).getString( " + JavaStringQuoter.quote( message.getKey() ) + " )";
	}

	/**
	 * Whether the stored value of the form object's property is a message (bundle entry).
	 */
	public static boolean hasBundle( FormObject formObject, String propertyName, DesignContext designer ) {
		return formObject != null && formObject.getProperty( propertyName ) instanceof IFormMessage;
	}

	/**
	 * Whether a designer property ("$...") holds a text that may go into a bundle: the client
	 * properties ("$client.name").
	 */
	public static boolean isBundleKey( String propertyName ) {
		return propertyName.startsWith( "$client." );
	}

	//---- property rows (ComponentProperty) -----------------------------------

	/**
	 * The value as a message (a message or message array, or the key that a resolver finds in the
	 * value), or null if it is none.
	 */
	public static IFormMessage toFormMessage( Object value ) {
		if( value instanceof IFormMessage )
			return (IFormMessage) value;
		// e.g. the key of a titled border's title
		for( ResourceResolver resolver : getResolvers() ) {
			IFormMessage message = resolver.getMessage( value );
			if( message != null )
				return message;
		}
		return null;
	}

	/**
	 * Whether the stored value of the property is a plain text that can be externalized.
	 */
	public static boolean isStringValue( String propertyName, Object value ) {
		return value instanceof String && !propertyName.startsWith( "$" );
	}

	/**
	 * Whether a property of the type can hold a message: a text (or texts) without an own editor.
	 */
	public static boolean isValueBindable( String propertyName, Class<?> type, Class<?> editorClass ) {
		return (type == String.class || type == String[].class) && editorClass == null &&
			!propertyName.startsWith( "$" );
	}

	/**
	 * The message with its text in the designer's current locale (the key if no bundle holds it).
	 */
	public static Object resolveMessage( FormMessage message, DesignContext designer ) {
		String text = designer.getMessageText( message );
		return new I18nMessage( message, (text != null) ? text : keyToValue( message.getKey() ),
			designer.getI18nManager().getBundleBaseName() );
	}

	/**
	 * The message array with its texts in the designer's current locale.
	 */
	public static Object resolveMessageArray( FormMessageArray message, DesignContext designer ) {
		String[] values = new String[message.getLength()];
		for( int i = 0; i < values.length; i++ ) {
			String text = designer.getMessageText( message.getMessage( i ) );
			values[i] = (text != null) ? text : keyToValue( message.buildKey( i ) );
		}
		return new I18nMessageArray( message, values, null );
	}

	/**
	 * Moves the plain text of the property into the form's bundle under a new key: the default
	 * locale's bundle gets the text, the other locales' bundles the hint (e.g. "TODO").
	 */
	public static void externalizeProperty( I18nManager manager, com.garvodor.model.FormRoot root,
		FormObject formObject, String propertyName, String hint )
	{
		Object value = formObject.getProperty( propertyName );
		if( !(value instanceof String) )
			return;

		FormMessage message = new FormMessage( null, manager.getLocalizedString( formObject, propertyName ) );
		formObject.setProperty( propertyName, message );
		for( Locale locale : manager.getLocales() )
			manager.setMessage( message, locale, locale.equals( DEFAULT_LOCALE ) ? (String) value : hint );
	}

	/**
	 * Replaces the message of the property by its text (the texts of an array) in the designer's
	 * current locale; the message leaves the bundles if the i18n settings say so.
	 */
	public static void internalizeProperty( DesignContext designer, FormObject formObject,
		String propertyName, IFormMessage message )
	{
		Object value;
		if( message instanceof FormMessageArray ) {
			FormMessageArray array = (FormMessageArray) message;
			String[] texts = new String[array.getLength()];
			for( int i = 0; i < texts.length; i++ ) {
				String text = designer.getMessageText( array.getMessage( i ) );
				texts[i] = (text != null) ? text : keyToValue( array.buildKey( i ) );
			}
			value = texts;
		} else
			value = toPropertyValue( propertyName, message, message.getKey(), designer.getMessageText( (FormMessage) message ) );
		formObject.setProperty( propertyName, value );
		designer.getI18nManager().externalizeMessage( message );
	}

	/**
	 * Tells the views of the form's texts that messages were internalized.
	 */
	public static void internalizeAll( I18nManager manager ) {
		manager.fireMessagesChanged();
	}

	/**
	 * Whether the form's bundle may not be changed: the bundle file of one of its locales exists
	 * and is not writable.
	 */
	public static boolean isReadOnly( I18nManager manager ) {
		for( Locale locale : manager.getLocales() ) {
			FileEntry file = manager.getBundle( null, locale ).getFile();
			if( file != null && file.exists() && !file.isWritable() )
				return true;
		}
		return false;
	}

	//---- rows of the externalize/internalize strings table ------------------

	/**
	 * The text of a table cell: the component name of a form object, the joined texts of an
	 * array, else the value's string ("" for null).
	 */
	public static String toText( Object value ) {
		if( value instanceof FormObject ) {
			FormComponent component = ComponentCreator.getComponent( (FormObject) value );
			return (component != null && component.getName() != null) ? component.getName() : "";
		}
		if( value instanceof String[] )
			return joinMessages( (String[]) value );
		return (value != null) ? value.toString() : "";
	}

	/**
	 * The texts of a message array in one cell: "a, b, c".
	 */
	public static String joinMessages( String[] texts ) {
		return String.join( ", ", texts );
	}

	/**
	 * The value shown for a key that the bundle does not hold.
	 */
	public static String errorText( String key ) {
		return "!" + key + "!";
	}

	/**
	 * Externalizes the plain text of the entry's property under the key: the bundle of the
	 * chosen locale gets the text, the default bundle (null when the chosen locale is the default
	 * one) the hint (e.g. "TODO") unless it holds the key already.
	 */
	public static void applyEntry( BundleEntry entry, String key, I18nManager manager,
		LocalizedBundle bundle, LocalizedBundle defaultBundle, String hint )
	{
		applyMessage( entry, new FormMessage( null, key ) );
		manager.setBundleValue( bundle, key, entry.defaultValue );
		if( defaultBundle != null && defaultBundle.lookup( key, false ) == null )
			manager.setBundleValue( defaultBundle, key, hint );
	}

	/**
	 * Internalizes the entry's message: its property gets the text(s) that the bundle holds
	 * (the key for a missing one), and the message leaves the bundles if the i18n settings say so.
	 */
	public static void applyEntry( BundleEntry entry, I18nManager manager, LocalizedBundle bundle ) {
		Object value;
		if( entry.message instanceof FormMessageArray ) {
			FormMessageArray array = (FormMessageArray) entry.message;
			String[] texts = new String[array.getLength()];
			for( int i = 0; i < texts.length; i++ ) {
				String text = bundle.lookup( array.buildKey( i ), true );
				texts[i] = (text != null) ? text : keyToValue( array.buildKey( i ) );
			}
			value = texts;
		} else {
			value = toPropertyValue( entry.key, entry.formObject.getProperty( entry.key ),
				entry.message.getKey(), bundle.lookup( entry.message.getKey(), true ) );
		}
		entry.formObject.setProperty( entry.key, value );
		manager.externalizeMessage( entry.message );
	}

	//---- bundle files -------------------------------------------------------

	/**
	 * Throws an IOException if the bundle file exists and may not be written.
	 */
	static void checkWritable( FileEntry file, FormProject project )
		throws IOException
	{
		if( file != null && file.exists() && !file.isWritable() )
			throw new IOException( "\"" + file.getPath() + "\" is read-only." );
	}

	/**
	 * Creates the bundle file: a .properties file starts with the project's template
	 * (${date} = today), an .xml file is an empty properties document.
	 * Returns false if it failed (the error is reported).
	 */
	static boolean createBundleFile( FileEntry file, FormProject project ) {
		String content;
		String encoding;
		if( file.getName().endsWith( ".xml" ) ) {
			content = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
				+ "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n"
				+ "<properties>\n</properties>\n";
			encoding = StandardCharsets.UTF_8.name();
		} else {
			I18nSettings settings = I18nSettings.load( project );
			content = settings.getPropertiesTemplate()
				.replace( "${date}", DateFormat.getDateInstance( DateFormat.LONG ).format( new Date() ) );
			encoding = settings.getPropertiesEncoding();
		}
		try {
			file.createFile();
			try( OutputStream out = file.openOutputStream() ) {
				out.write( content.getBytes( encoding ) );
			}
			return true;
		} catch( IOException ex ) {
			FormFileUtils.reportError( "Failed to create \"" + file.getPath() + "\".", ex );
			return false;
		}
	}

	/**
	 * Copies a bundle file; false if it failed (the error is reported).
	 */
	static boolean copyBundleFile( FileEntry from, FileEntry to, FormProject project ) {
		try {
			byte[] data;
			try( InputStream in = from.openInputStream() ) {
				data = in.readAllBytes();
			}
			if( !to.exists() )
				to.createFile();
			try( OutputStream out = to.openOutputStream() ) {
				out.write( data );
			}
			return true;
		} catch( IOException ex ) {
			FormFileUtils.reportError( "Failed to copy \"" + from.getPath() + "\" to \"" + to.getPath() + "\".", ex );
			return false;
		}
	}

	/**
	 * Deletes a bundle file; false if it is still there.
	 */
	static boolean deleteBundleFile( FileEntry file, FormProject project ) {
		file.delete();
		return !file.exists();
	}
}
