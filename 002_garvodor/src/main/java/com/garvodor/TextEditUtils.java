package com.garvodor;

public class TextEditUtils {

	public static int lineEndOffset( TextBuffer buffer, int line ) {
		// For the last line or any line beyond it, the buffer length is the end.
		return (line+1 < buffer.getLineCount()) ? buffer.getLineEnd( line+1 ) : buffer.getLength();
	}

	public static void deleteLine( TextBuffer buffer, int line ) {
		deleteLines( buffer, line, line );
	}

	public static void deleteLines( TextBuffer buffer, int startLine, int endLine ) {
		int offset = buffer.getLineEnd( startLine );
		int end = lineEndOffset( buffer, endLine );
		// The deletion runs from getLineEnd(startLine) up to lineEndOffset(endLine).
		buffer.replace( offset, end-offset, "" ); //$NON-NLS-1$
	}

	/**
	 * Determine line separator (e.g. "\n") from text.
	 * If no line separator is found, the default line separator is returned.
	 */
	public static String detectLineSeparator( TextBuffer buffer, String defaultLineSeparator ) {
		int length = buffer.getLength();
		for( int i = 0; i < length; i++ ) {
			// The first separator in the text decides the result.
			char ch = buffer.charAt( i );
			if( ch == '\n' )
				return "\n"; //$NON-NLS-1$
			else if( ch == '\r' ) {
				// A "\r" directly followed by "\n" is one "\r\n" separator. Otherwise it stands
				// alone.
				if( i+1 < length && buffer.charAt( i+1 ) == '\n' )
					return "\r\n"; //$NON-NLS-1$
				else
					return "\r"; //$NON-NLS-1$
			}
		}

		// no line separator found
		return defaultLineSeparator;
	}

	public static void setTextFromResource( TextBuffer2 buffer, FormProject project,
		FileEntry resource )
	{
		// A null default makes a buffer without any separator detectable.
		String textLineSeparator = detectLineSeparator( buffer, null );

		// fall back to project
		String lineSeparator = (textLineSeparator != null)
			? textLineSeparator
			: project.getLineSeparator();

		buffer.setLineSeparator( lineSeparator );
	}
}
