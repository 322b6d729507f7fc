package com.garvodor;

/**
 * Hands out the lines of a printed stack trace one after the other; "\r\n", "\n" and "\r" end a
 * line.
 */
class StackTraceLines
{
	private final String text;
	private int offset;

	StackTraceLines( String text ) {
		this.text = text;
	}

	boolean hasNext() {
		return offset < text.length();
	}

	String nextLine() {
		int end = offset;
		while( end < text.length() && text.charAt( end ) != '\n' && text.charAt( end ) != '\r' )
			end++;
		String line = text.substring( offset, end );

		// skip the line separator
		if( end < text.length() && text.charAt( end ) == '\r' )
			end++;
		if( end < text.length() && text.charAt( end ) == '\n' )
			end++;
		offset = end;
		return line;
	}
}
