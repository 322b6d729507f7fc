package com.garvodor;

import java.util.ArrayList;

/**
 * Finds the generated code regions of a form's Java source: each "//GEN-BEGIN:kind" marker in a
 * line comment up to the "//GEN-END:kind" marker of the same kind (variables, initComponents,
 * initI18n). A range covers whole lines, from the first non-blank character of the begin line to
 * the end of the end line, its line delimiter included.
 */
class FoldingRangeScanner
{
	private static final String BEGIN = "GEN-BEGIN:";
	private static final String END = "GEN-END:";
	private static final String[] KINDS = { "variables", "initComponents", "initI18n" };

	static TextRange[] scan( String text ) {
		ArrayList<TextRange> ranges = new ArrayList<>();
		int offset = -1;
		for(;;) {
			offset = indexOfCodeMarker( BEGIN, text, offset + 1 );
			if( offset < 0 )
				break;

			String kind = null;
			for( String k : KINDS ) {
				if( text.startsWith( k, offset + BEGIN.length() ) ) {
					kind = k;
					break;
				}
			}
			if( kind == null )
				break; // unknown region kind

			int endOffset = indexOfCodeMarker( END + kind, text, offset + BEGIN.length() );
			if( endOffset < 0 )
				break;

			// from the first non-blank character of the begin line to the end of the end line
			int start = text.lastIndexOf( '\n', offset ) + 1;
			while( start < offset && (text.charAt( start ) == ' ' || text.charAt( start ) == '\t') )
				start++;
			int end = endOffset;
			while( end < text.length() && text.charAt( end ) != '\n' && text.charAt( end ) != '\r' )
				end++;
			// with the line delimiter, so that the projection hides the end line too
			if( end < text.length() && text.charAt( end ) == '\r' )
				end++;
			if( end < text.length() && text.charAt( end ) == '\n' )
				end++;

			TextRange range = new TextRange();
			range.start = start;
			range.end = end;
			range.text = kind;
			ranges.add( range );

			offset = endOffset;
		}
		return ranges.toArray( new TextRange[ranges.size()] );
	}

	/**
	 * Returns true when one of the ranges has exactly the given start and end, and nulls that
	 * range's slot, so that a range that already has its annotation is not added again.
	 */
	static boolean containsRange( int start, int end, TextRange[] ranges ) {
		for( int i = 0; i < ranges.length; i++ ) {
			if( ranges[i] != null && ranges[i].start == start && ranges[i].end == end ) {
				ranges[i] = null; // already has an annotation
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the offset of the marker when it stands in a "//" line comment outside a string
	 * literal; else -1.
	 */
	private static int indexOfCodeMarker( String marker, String text, int offset ) {
		for( int index = text.indexOf( marker, offset ); index >= 0; index = text.indexOf( marker, index + 1 ) ) {
			int lineStart = text.lastIndexOf( '\n', index ) + 1;
			if( isInLineComment( text, lineStart, index ) )
				return index;
		}
		return -1;
	}

	private static boolean isInLineComment( String text, int lineStart, int index ) {
		boolean inString = false;
		for( int i = lineStart; i < index; i++ ) {
			char ch = text.charAt( i );
			if( ch == '"' && (i == lineStart || text.charAt( i - 1 ) != '\\') )
				inString = !inString;
			else if( !inString && ch == '/' && i + 1 < index && text.charAt( i + 1 ) == '/' )
				return true;
		}
		return false;
	}
}
