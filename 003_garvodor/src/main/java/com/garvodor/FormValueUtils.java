package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;

/**
 * Utility methods for property editors.
 */
public class FormValueUtils
{
	/**
	 * Resolved once, when the class loads.
	 */
	public static final String OPTION_FIRST = PropertyEditorMessages.getMessage( 0 );
	public static final String OPTION_SECOND = PropertyEditorMessages.getMessage( 1 );
	public static final String OPTION_THIRD = PropertyEditorMessages.getMessage( 3 );

	/**
	 * Asks the user for a confirmation and performs a callback task, if the user
	 * confirms the dialog.
	 *
	 * @param parent the parent
	 * @param message the message to be shown to the user
	 * @param relativeTo the component the dialog is shown relative to
	 * @param third <code>true</code> creates a dialog with three options;
	 *              <code>false</code> creates a standard confirmation dialog
	 * @param callback the callback task to perform, if the user confirms the dialog
	 * @return {@code false} if the user chose the additional option of the three-option dialog, otherwise {@code true}
	 */
	public static boolean confirmAndRun( Component parent, String message, Component relativeTo, boolean third, Runnable callback ) {
		boolean confirmed = false;

		if( third ) {
			// show dialog with 3 choices
			String label = PropertyEditorMessages.getMessage( 2 );

			// In reverseButtons mode the extra label moves from first to last, so the result
			// indices differ. The last two arguments point at the OK and Cancel labels in
			// both orderings.
			if( !JavaVersions.reverseButtons ) {
				int result = Dialogs.showDialog( parent, null, message, 0,
					new String[] { label, Dialogs.OK_TEXT, Dialogs.CANCEL_TEXT },
					1, 2, null );
				// Any other result returns true without running the callback.
				if( result == 0 )
					return false;
				else if( result == 1 )
					confirmed = true;
				else
					return true;
			} else {
				int result = Dialogs.showDialog( parent, null, message, 0,
					new String[] { Dialogs.OK_TEXT, Dialogs.CANCEL_TEXT, label },
					0, 1, null );
				if( result == 2 )
					return false;
				else if( result == 0 )
					confirmed = true;
				else
					return true;
			}
		} else {
			// show standard confirmation dialog
			confirmed = Dialogs.confirm( parent, null, message );
		}

		// Both cancel and the secondary button of the dialog end here with true. So true does not
		// mean the callback ran.
		if( !confirmed )
			return true; // user canceled

		// user confirmed -> perform callback via event queue
		EventQueue.invokeLater( callback );

		// The callback runs later on the event queue, after this method has returned.
		return true;
	}

	/**
	 * Builds a {@link BindingExpression} of the given pairs of labels and values.
	 *
	 * @param labels the labels
	 * @param values the values (may be {@code null} or shorter than labels)
	 */
	public static BindingExpression buildLabelledText( String[] labels, String[] values ) {
		BindingExpression sb = new BindingExpression();
		// Labels must not be null. Values may be null or shorter than labels.
		for( int i = 0; i < labels.length; i++ ) {
			sb.append( TextStyle.LABEL );

			// Pairs after the first are separated by two spaces.
			if( i > 0 )
				sb.append( "  " );

			sb.append( labels[i] );
			sb.append( '\u2009' ); // thin space
			sb.appendBreak();

			// A missing value appends an empty string, so the label still appears.
			sb.append( (values != null && i < values.length && values[i] != null)
				? values[i] : "" );
		}
		return sb;
	}

	/**
	 * Trims leading and trailing whitespace of all the strings in the given array.
	 *
	 * @param strs the strings (may be {@code null}); this array will not be changed
	 * @return a new array with trimmed strings, or {@code strs} if no string was changed, or {@code null} if {@code strs} is {@code null}
	 */
	public static String[] trimAll( String[] strs ) {
		if( strs == null )
			return null;

		String[] result = null;
		for( int i = 0; i < strs.length; i++ ) {
			if( strs[i] != null ) {
				String trimmed = strs[i].trim();
				// String.trim returns the same instance when nothing is removed, so an identity
				// check detects a change. The array is cloned only on the first change, so
				// unchanged input is returned as is.
				if( trimmed != strs[i] ) {
					if( result == null )
						result = strs.clone();
					result[i] = trimmed;
				}
			}
		}
		return (result != null) ? result : strs;
	}

	/**
	 * Splits a list that uses spaces and commas as delimiters.
	 *
	 * @param value list string
	 * @return individual strings
	 */
	public static String[] splitList( String value ) {
		return StringUtils.split( value, " ," );
	}

	/**
	 * Joins values using {@code ", "} as delimiter.
	 *
	 * @param values values to join
	 * @return joined values
	 */
	public static String joinList( String[] values ) {
		return StringUtils.join( values, ", " );
	}

	/**
	 * Converts individual integers to Strings.
	 *
	 * @param values the integers
	 * @return the String objects
	 */
	public static String[] intsToStrings( int... values ) {
		String[] strs = new String[values.length];
		for( int i = 0; i < values.length; i++ )
			strs[i] = Integer.toString( values[i] );
		return strs;
	}

	/**
	 * Converts individual double numbers to Strings.
	 *
	 * @param values the doubles
	 * @return the String objects
	 */
	public static String[] doublesToStrings( double... values ) {
		String[] strs = new String[values.length];
		for( int i = 0; i < values.length; i++ )
			strs[i] = formatDouble( values[i] );
		return strs;
	}

	/**
	 * Parses an array of Strings to an array of ints.
	 *
	 * @param values the strings to parse
	 * @param nullValue the value to be used if a String in {@code values} is {@code null};
	 *   if {@code null}, an exception will be thrown instead
	 * @param expectedLength the expected length of the returned array;
	 *   ignored if smaller than {@code 1}
	 * @param message the optional message used for an exception if length doesn't match
	 * @param names names to be included in exception messages
	 * @return the resulting array
	 */
	public static int[] parseInts( String[] values, Integer nullValue, int expectedLength, String message, String[] names ) {
		// The length is checked before any parsing. An expectedLength of 0 or less disables the
		// check.
		if( expectedLength > 0 && values.length != expectedLength ) {
			throw new NumberFormatException(
				(message != null) ? message
					: PropertyEditorMessages.getMessage( 5, StringUtils.join( names, " " ) ) );
		}

		int[] ints = new int[values.length];
		for( int i = 0; i < values.length; i++ ) {
			if( values[i] != null )
				ints[i] = parseInt( values[i].trim() );
			else {
				// names must be at least as long as values, because the name at the null's index
				// goes into the message.
				if( nullValue == null )
					throw new NumberFormatException( PropertyEditorMessages.getMessage( 6, names[i] ) );
				ints[i] = nullValue;
			}
		}
		return ints;
	}

	/**
	 * Parses an array of Strings to an array of doubles.
	 *
	 * @param values the strings to parse
	 * @param nullValue the value to be used if a String in {@code values} is {@code null};
	 *   if {@code null}, an exception will be thrown instead
	 * @param expectedLength the expected length of the returned array;
	 *   ignored if smaller than {@code 1}
	 * @param message the optional message used for an exception if length doesn't match
	 * @param names names to be included in exception messages
	 * @return the resulting array
	 */
	public static double[] parseDoubles( String[] values, Double nullValue, int expectedLength, String message, String[] names ) {
		if( expectedLength > 0 && values.length != expectedLength ) {
			throw new NumberFormatException(
				(message != null) ? message
					: PropertyEditorMessages.getMessage( 5, StringUtils.join( names, " " ) ) );
		}

		double[] doubles = new double[values.length];
		for( int i = 0; i < values.length; i++ ) {
			if( values[i] != null )
				doubles[i] = parseDouble( values[i].trim() );
			else {
				if( nullValue == null )
					throw new NumberFormatException( PropertyEditorMessages.getMessage( 6, names[i] ) );
				doubles[i] = nullValue;
			}
		}
		return doubles;
	}

	public static String formatDouble( double d ) {
		// Drops a trailing ".0": 3.0 gives "3" and 2.5 stays "2.5". 1.0E10 stays "1.0E10" because
		// it does not end in ".0".
		return StringUtils.removeSuffix( Double.toString( d ), ".0" );
	}

	public static int parseInt( String str ) {
		try {
			return Integer.parseInt( str );
		} catch( NumberFormatException ex ) {
			// Rethrown with a message that contains the input. The original exception is not kept
			// as the cause.
			throw new NumberFormatException( PropertyEditorMessages.getMessage( 7, str ) );
		}
	}

	public static double parseDouble( String str ) {
		try {
			return Double.parseDouble( str );
		} catch( NumberFormatException ex ) {
			throw new NumberFormatException( PropertyEditorMessages.getMessage( 8, str ) );
		}
	}
}
