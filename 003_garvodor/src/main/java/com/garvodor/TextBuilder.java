package com.garvodor;

/**
 * A growable text buffer that can be cleared and used again
 * (the properties reader and writer escape keys and values in it).
 */
class TextBuilder
{
	private final StringBuilder text;

	TextBuilder( int capacity ) {
		text = new StringBuilder( capacity );
	}

	void append( char ch ) {
		text.append( ch );
	}

	void append( String str ) {
		text.append( str );
	}

	void insert( int offset, String str ) {
		text.insert( offset, str );
	}

	void clear() {
		text.setLength( 0 );
	}

	int length() {
		return text.length();
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
