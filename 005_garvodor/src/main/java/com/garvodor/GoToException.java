package com.garvodor;

import java.text.MessageFormat;

/**
 * Thrown when the code navigator cannot show a method; the message tells the user why.
 */
public class GoToException
	extends Exception
{
	private static final String[] MESSAGES = {
		"File \"{0}\" does not exist.",
		"File \"{0}\" is not open in an editor.",
		"Failed to parse the Java source.",
		"Class \"{0}\" not found.",
		"Method \"{0}\" not found in class \"{1}\".",
	};

	public GoToException( int code, Object... args ) {
		super( MessageFormat.format( MESSAGES[code], args ) );
	}
}
