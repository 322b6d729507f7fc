package com.garvodor;

import java.util.HashSet;
import java.util.Locale;

public class UniqueNameGenerator
{
	protected final I18nManager context;
	protected final Locale[] locales;
	protected HashSet<String> reservedNames; // created lazily

	/**
	 * Construct a new UniqueNameGenerator with the given context for checking
	 * already existing names. To generate new unique names, call makeUnique().
	 * Check if a name is already taken with isNameTaken().
	 * Reserve names that will be taken in the future with reserveName().
	 *
	 * @param context the context in which the new unique names are generated.
	 */
	public UniqueNameGenerator( I18nManager context )
	{
		this( context, context.getLocales() );
	}

	/**
	 * Construct a new UniqueNameGenerator with the given context for checking
	 * already existing names and the list of locales that are to be checked.
	 * To generate new unique names, call makeUnique().
	 * Check if a name is already taken with isNameTaken().
	 * Reserve names that will be taken in the future with reserveName().
	 *
	 * @param context the context in which the new unique names are generated.
	 * @param locales the locales in which existing names will be searched for uniqueness.
	 */
	public UniqueNameGenerator( I18nManager context, Locale[] locales ) {
		this.context = context;
		this.locales = locales;
	}

	/**
	 * Returns true if this name is already taken or reserved.
	 *
	 * @param name the name to be checked.
	 * @return true if the given name is already taken
	 */
	public boolean isNameTaken( String name ) {
		// Reserved names are checked first, so the locale lookup is skipped for them.
		return (reservedNames != null && reservedNames.contains( name)) ||
			context.hasKey( locales, name );
	}

	/**
	 * Creates a new name based on the given name which is unique in the
	 * locales of this generator. If the name ends with a number, the number is incremented.<br>
	 * Examples:
	 * <ul>
	 *   <li><code>foo</code> &rarr; <code>foo_2</code></li>
	 *   <li><code>foo_1</code> &rarr; <code>foo_2</code></li>
	 *   <li><code>foo.20</code> &rarr; <code>foo_21</code></li>
	 *   <li><code>foo_bar_2</code> &rarr; <code>foo_bar_3</code></li>
	 * </ul>
	 *
	 * @param baseName the base name to be made unique.
	 * @return a new name that is unique in the given context.
	 */
	public String makeUnique( String baseName ) {
		String name = baseName;

		// check whether 'baseName' ends with a number
		// if not, start counting at 2
		int counter = 2;
		// baseName must not be empty; charAt(length() - 1) throws StringIndexOutOfBoundsException
		// otherwise.
		if( Character.isDigit( baseName.charAt( baseName.length() - 1 ) ) ) {
			// search last dot or underscore in 'baseName'
			// (since 'baseName' ends with a digit, 'i + 1' is always a valid index)
			int i = Math.max( baseName.lastIndexOf( '.' ), baseName.lastIndexOf( '_' ) );
			// 'i > 0' also rejects a separator at index 0, so "_5" keeps counter 2 and becomes
			// "_5_2".
			if( i > 0 && Character.isDigit( baseName.charAt( i + 1 ) ) ) {
				// "foo_1a2" fails to parse and becomes "foo_1a2_2". A number too large for int
				// also fails and keeps counter 2. "foo_2147483647" overflows to counter
				// -2147483648.
				try {
					// retrieve number from 'baseName'
					counter = Integer.parseInt( baseName.substring( i + 1 ) ) + 1;

					// remove number (and dot or underscore) from 'baseName'
					baseName = baseName.substring( 0, i );
				} catch( NumberFormatException ex ) {
					// not a number -> ignore counter adjustment
				}
			}
		}

		// Loops until a free name is found. The result is not reserved; call reserveName() if it
		// must stay unique before it is defined.
		for( ;; ) {
			// append underscore and counter to new name
			name = baseName + '_' + counter;

			// check whether name is already used and return it if not
			if( !isNameTaken( name ) )
				return name;

			counter++;
		}
	}

	/**
	 * Registers a name as taken.
	 *
	 * @param name the name to be reserved.
	 */
	public void reserveName( String name ) {
		// Reserved names are never removed again.
		if( reservedNames == null )
			reservedNames = new HashSet<String>();
		reservedNames.add( name );
	}
}
