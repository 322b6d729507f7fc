/*
 * Builds and measures indentation from a project's indent size, tab size and tab preference, using
 * 4, 4 and tabs when there is no project. indentLines takes text indented with one tab per level
 * and rewrites it in the configured style plus an extra width, using indentString, which caches
 * the generated strings by width. The static helpers measure or extract leading whitespace.
 */
package com.garvodor;

import java.util.Arrays;

class IndentHelper
{
	private final int indentSize;
	private final int tabSize;
	private final boolean useTabs;

	private char[][] indentCache;

	IndentHelper( FormProject designContext ) {
		if( designContext != null ) {
			indentSize = designContext.getIndentSize();
			tabSize = designContext.getTabSize();
			useTabs = designContext.isUseTabs();
		} else {
			indentSize = 4;
			tabSize = 4;
			useTabs = true;
		}
	}

	int getIndentSize() {
		return indentSize;
	}

	boolean usesTabsOnly() {
		// When this is true, one leading tab already equals one indent level in output form.
		return useTabs && (indentSize == tabSize);
	}

	/**
	 * Returns tabs plus remaining spaces for a column width; for example, width 10 with tab size 4
	 * gives two tabs and two spaces. The returned array is the shared cache entry, so callers must
	 * not modify it.
	 */
	char[] indentString( int indentWidth ) {
		// lazy initialize
		if( indentCache == null )
			indentCache = new char[33][];

		// check cache
		if( indentWidth < indentCache.length ) {
			char[] indentStr = indentCache[indentWidth];
			if( indentStr != null )
				return indentStr;
		}

		// create new indent string
		char[] indentStr;
		if( useTabs ) {
			int numTabs = indentWidth / tabSize;
			// The length is whole tabs plus the leftover columns as spaces.
			indentStr = new char[numTabs + indentWidth % tabSize];

			Arrays.fill( indentStr, 0, numTabs, '\t' );
			Arrays.fill( indentStr, numTabs, indentStr.length, ' ' );
		} else {
			indentStr = new char[indentWidth];
			Arrays.fill( indentStr, ' ' );
		}

		// enlarge cache if necessary
		if( indentWidth >= indentCache.length ) {
			// The cache grows to the requested width plus 16 slots, so width 40 gives 56 slots.
			char[][] newCache = new char[indentWidth + 16][];
			System.arraycopy( indentCache, 0, newCache, 0, indentCache.length );
			indentCache = newCache;
		}

		// cache computed indent string and return it
		indentCache[indentWidth] = indentStr;
		return indentStr;
	}

	String indentLines( String str, int level ) {
		// With tab-only output and no extra width, the text is already in its final form.
		if( usesTabsOnly() && level == 0 )
			return str;

		int defaultResultLen = str.length();
		// The extra quarter of capacity leaves room for indents that expand from tabs to spaces.
		GapBuffer result = new GapBuffer( defaultResultLen + (defaultResultLen / 4) );

		LineTokenizer lineTok = new LineTokenizer( str );
		while( lineTok.hasNextLine() ) {
			String line = lineTok.nextLine();
			// Empty lines get no indent, only their delimiter.
			if( line.length() > 0 ) {
				int numTabs = leadingTabCount( line );
				// level adds columns on top of one indentSize per leading tab. For example, level
				// 4 with "\t\tx" and indent size 4 gives width 12, which with a tab size of 4
				// becomes "\t\t\t".
				int indentWidth = level + (numTabs * indentSize);

				if( indentWidth > 0 ) {
					char[] indentStr = indentString( indentWidth );
					result.append( indentStr, 0, indentStr.length );
				}

				result.append( line, numTabs, line.length() - numTabs );
			}

			String delim = lineTok.getDelimiter();
			// The original line delimiter is kept, so the line endings stay unchanged.
			result.appendText( delim );
		}

		return result.toString();
	}

	int visualWidth( String str ) {
		return visualWidth( str, tabSize );
	}

	/**
	 * A tab advances to the next tab stop, and counting stops at the first non-whitespace
	 * character. For example, " \t" with tab size 4 measures 4.
	 */
	static int visualWidth( String str, int tabSize ) {
		int visualWidth = 0;
		int strLength = str.length();
		for( int i = 0; i < strLength; i++ ) {
			char ch = str.charAt( i );
			if( ch == '\t' )
				visualWidth += tabSize - (visualWidth % tabSize);
			else if( Character.isWhitespace( ch ) )
				visualWidth++;
			else
				break;
		}
		return visualWidth;
	}

	/**
	 * Returns the whole leading whitespace prefix, or "" if there is none.
	 */
	static String leadingWhitespace( String str ) {
		int strLength = str.length();
		int i;
		for( i = 0; i < strLength; i++ ) {
			char ch = str.charAt( i );
			if( !Character.isWhitespace( ch ) )
				break;
		}
		return (i > 0) ? str.substring( 0, i ) : "";
	}

	static int leadingTabCount( String str ) {
		int strLength = str.length();
		int count = 0;
		for( int i = 0; i < strLength; i++ ) {
			char ch = str.charAt( i );
			if( ch == '\t' )
				count++;
			else
				break;
		}
		return count;
	}
}
