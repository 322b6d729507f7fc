package com.garvodor;

/**
 * The text of a file that is open in an editor of the host, read and changed in place instead
 * of on disk ({@link FileEntry#getContentSource()}).
 */
public interface EditableModel
{
	String getText();
	int getLength();
	String getEncoding();

	/**
	 * Gives the model back to its editor when the caller is done with it.
	 */
	void release();

	//---- lines and ranges (the source code updater reads and edits through these) ----

	default String getText( int offset, int length ) {
		return getText().substring( offset, offset + length );
	}

	default char charAt( int index ) {
		return getText().charAt( index );
	}

	default java.io.Reader getReader() {
		return new java.io.StringReader( getText() );
	}

	/**
	 * Number of lines; a text without line separator has one line.
	 */
	default int getLineCount() {
		String text = getText();
		int count = 1;
		for( int i = text.indexOf( '\n' ); i >= 0; i = text.indexOf( '\n', i + 1 ) )
			count++;
		return count;
	}

	/**
	 * 0-based line that contains the given offset.
	 */
	default int lineOf( int offset ) {
		String text = getText();
		if( offset < 0 || offset > text.length() )
			throw new IndexOutOfBoundsException( String.valueOf( offset ) );
		int line = 0;
		for( int i = text.indexOf( '\n' ); i >= 0 && i < offset; i = text.indexOf( '\n', i + 1 ) )
			line++;
		return line;
	}

	/**
	 * Offset of the first character of the given 0-based line.
	 */
	default int lineStartOffset( int line ) {
		if( line < 0 )
			throw new IndexOutOfBoundsException( String.valueOf( line ) );
		String text = getText();
		int offset = 0;
		for( int i = 0; i < line; i++ ) {
			offset = text.indexOf( '\n', offset ) + 1;
			if( offset == 0 )
				throw new IndexOutOfBoundsException( String.valueOf( line ) );
		}
		return offset;
	}

	/**
	 * Text of the given 0-based line, without its line separator.
	 */
	default String getLine( int line ) {
		String text = getText();
		int start = lineStartOffset( line );
		int end = text.indexOf( '\n', start );
		if( end < 0 )
			end = text.length();
		if( end > start && text.charAt( end - 1 ) == '\r' )
			end--;
		return text.substring( start, end );
	}

	/**
	 * The line separator that the text uses (its first one), else the system's.
	 */
	default String getLineSeparator() {
		String text = getText();
		int i = text.indexOf( '\n' );
		if( i < 0 )
			return System.lineSeparator();
		return (i > 0 && text.charAt( i - 1 ) == '\r') ? "\r\n" : "\n";
	}

	/**
	 * Replaces a part of the text; the tracked ranges ({@link #addEdit}) move with the text.
	 * A model that the host's editor owns is read only here.
	 */
	default void replaceText( int offset, int length, String text ) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Tracks a range of the text: later replacements move and resize it.
	 */
	default void addEdit( TextSpan range ) {
		throw new UnsupportedOperationException();
	}

	default void removeEdit( TextSpan range ) {
	}

	/**
	 * Ends a series of replacements (tracked ranges are dropped).
	 */
	default void apply() {
	}

	//---- updates (a bundle writes its pending edits through these) ----

	/**
	 * Counts the changes of the text; a model that does not count them gives 0.
	 */
	default long getModificationStamp() {
		return 0;
	}

	default void beginUpdate() {
	}

	default void endUpdate() {
	}

	/**
	 * Keeps the text from changing while a reader reads it (until readUnlock).
	 */
	default void readLock() {
	}

	default void readUnlock() {
	}

	/**
	 * Runs the given changes of the text as one update.
	 */
	default void runUpdate( Runnable runnable ) {
		runnable.run();
	}
}
