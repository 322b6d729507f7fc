package com.garvodor;

import java.util.Comparator;

/**
 * Comparator for item names.
 *
 * Sorts in following order:
 *  1. the default name at top
 *  2. names starting with "F" followed by a digit, sorted numerically,
 *     placed before names that are longer than one letter
 *  3. single letter names, sorted alphabetically
 *  4. other names, sorted alphabetically
 */
class BtNameComparator
	implements Comparator
{
	/**
	 * Raw comparator: compare casts to LabeledValue, and a null name throws NullPointerException.
	 */
	public int compareNames( LabeledValue nit1, LabeledValue nit2 )
	{
		String name1 = nit1.label;
		String name2 = nit2.label;

		// default name first
		if( name1.equals( ChoiceUtils.NULL_LABEL ) )
			return -1;
		if( name2.equals( ChoiceUtils.NULL_LABEL ) )
			return 1;

		boolean isF1 = name1.startsWith( "F" ) && name1.length() > 1 && Character.isDigit( name1.charAt( 1 ) );
		boolean isF2 = name2.startsWith( "F" ) && name2.length() > 1 && Character.isDigit( name2.charAt( 1 ) );

		// both names are "F" + number
		//   -> sort numerically (e.g. F5, F9, F10)
		if( isF1 && isF2 ) {
			try {
				// Digits beyond int range or trailing non-digits, as in "F1a", throw here and fall
				// through to the rules below.
				int num1 = Integer.parseInt( name1.substring( 1 ) );
				int num2 = Integer.parseInt( name2.substring( 1 ) );
				// Both numbers are non-negative because the second character is a digit, so the
				// difference cannot overflow; F5 vs F10 gives -5.
				return num1 - num2;
			} catch( NumberFormatException e ) {
				// fall through
			}
		}

		// A lone "F" is a single letter, not an F-number name, because those need a length above
		// 1.
		boolean isLetter1 = name1.length() == 1;
		boolean isLetter2 = name2.length() == 1;

		// "F" + number names before names longer than one letter
		if( isF1 && !isLetter2 )
			return -1;
		if( isF2 && !isLetter1 )
			return 1;

		// single letters first, other names last
		if( isLetter1 != isLetter2 )
			return isLetter1 ? -1 : 1;

		// other cases
		//   -> sort names alphabetically
		return name1.compareTo( name2 );
	}

	@Override
    public int compare( Object obj1, Object obj2 ) {
		return compareNames( (LabeledValue) obj1, (LabeledValue) obj2 );
	}
}
