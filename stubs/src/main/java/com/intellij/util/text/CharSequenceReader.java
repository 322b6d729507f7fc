package com.intellij.util.text;

import java.io.Reader;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: reads a character sequence.
 */
public class CharSequenceReader
	extends Reader
{
	private final CharSequence text;
	private int position;

	public CharSequenceReader( CharSequence text ) {
		this.text = text;
	}

	@Override
	public int read( char[] cbuf, int off, int len ) {
		if( position >= text.length() )
			return -1;
		int n = Math.min( len, text.length() - position );
		for( int i = 0; i < n; i++ )
			cbuf[off + i] = text.charAt( position + i );
		position += n;
		return n;
	}

	@Override
	public void close() {
	}
}
