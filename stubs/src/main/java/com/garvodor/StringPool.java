// Stand-in for a string table that no part of the first commit holds and whose strings are hidden
// (the ids its callers use are not plain text of the program). It holds no string: every lookup
// fails, as a lookup of an id that StringTable or LocalizedStrings does not hold fails.
package com.garvodor;

class StringPool
{
	static String get( int id, Object... args ) {
		throw new IllegalStateException( "String " + id + " is not available." );
	}
}
