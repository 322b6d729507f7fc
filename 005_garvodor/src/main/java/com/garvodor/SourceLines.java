package com.garvodor;

public class SourceLines
{
	/**
	 * Returns the start offset of the next line.
	 * If "lineNo" is the last line, then the length of the document
	 * is returned.
	 */
	public static int getNextLineStart( TextBuffer b, int lineNo )
	{
		// Past the last line this falls back to the document length.
		return (lineNo+1) < b.getLineCount()
			? b.getLineEnd( lineNo+1 )
			: b.getLength();
	}

	public static void removeLine( TextBuffer b, int lineNo )
	{
		replaceLine( b, lineNo, lineNo );
	}

	public static void replaceLine( TextBuffer b, int startLine, int endLine )
	{
		// One replace removes everything from getLineEnd(startLine) up to
		// getNextLineStart(endLine).
		int startOffs = b.getLineEnd( startLine );
		int nextLineOffs = getNextLineStart( b, endLine );

		b.replace( startOffs, nextLineOffs-startOffs, "" );
	}

	/**
	 * Returns the line separator used in the source code.
	 *
	 * @param b the input doc to analyze
	 * @param rString the default if none found
	 * @return the line separator used or rString if none found
	 */
	public static String detectLineSeparator( TextBuffer b, String rString )
	{
		// identify "\n" versus "\r" versus "\r\n"
		int length = b.getLength();
		// The first line break found decides, so mixed separators report the first one.
		for( int i=0; i < length; i++ ) {
			char ch = b.charAt( i );
			if( ch == '\n' )
				return "\n";
			// A lone '\r' as the final char counts as "\r".
			if( ch == '\r' ) {
				// support "\r" and "\r\n"
				if( i + 1 < length && b.charAt( i + 1 ) == '\n' )
					return "\r\n";
				return "\r";
			}
		}
		return rString;
	}

	/** forward the source code line separator to the writer */
	public static void applyLineSeparator( TextBuffer2 w, FormProject context )
	{
		// null as the default reveals a text with no break; in that case the context's separator
		// is used.
		String lineSeparator = detectLineSeparator( w, null );
		if( lineSeparator == null )
			lineSeparator = context.getLineSeparator();

		w.setLineSeparator( lineSeparator );
	}
}
