/*
 * Wraps a TextBuffer3 and keeps derived state alongside it. Each edit method changes the buffer,
 * updates the line index if one has been built, and increments a counter that getLastModified
 * reports. Only replace also shifts the spans of registered marks. The line index is created from
 * the current buffer on the first line query, so edits made before then cost no indexing.
 */
package com.garvodor;

import java.io.Reader;

/**
 * A modifiable text buffer that keeps a line index and marks up to date.
 */
public class ObservableText
{
	private final TextBuffer3 buffer;

	// The list of document position marks
	private SpanList markers;

	/**
	 * Null until a line method calls ensureLineIndex; edit methods skip it while it is null.
	 */
	private LineIndex lineIndex;
	private long modCount;

	public ObservableText() {
		buffer = new TextBuffer3();
	}

	public ObservableText( int initialCapacity ) {
		buffer = new TextBuffer3( initialCapacity );
	}

	public ObservableText( String initialText ) {
		buffer = new TextBuffer3( initialText );
	}

	public int getLength() {
		return buffer.getLength();
	}

	public char[] getChars() {
		return buffer.getBuffer();
	}

	public String getText() {
		return buffer.getText();
	}

	public String getSubstring( int offset, int length ) {
		return buffer.substring( offset, length );
	}

	public char charAt( int index ) {
		if( index > buffer.getLength() )
			throw new IndexOutOfBoundsException();
		return buffer.getBuffer()[index];
	}

	public void setText( String text ) {
		// replace text
		buffer.setText( text );

		// index lines
		if( lineIndex != null )
			lineIndex.reset( buffer.getBuffer(), buffer.getLength() );

		modCount++;
	}

	/**
	 * The old length is taken before appending, since the index update starts there with nothing
	 * removed.
	 */
	public void append( String text ) {
		int offset = buffer.getLength();

		// append text
		buffer.appendString( text );

		// index lines
		if( lineIndex != null )
			lineIndex.update( offset, 0, buffer.getBuffer(), offset, text.length() );

		modCount++;
	}

	public void insertChars( char[] text, int offset, int length ) {
		int insertOffset = buffer.getLength();

		// append text
		buffer.appendChars( text, offset, length );

		// index lines
		if( lineIndex != null )
			lineIndex.update( insertOffset, 0, text, offset, length );

		modCount++;
	}

	/**
	 * The index is updated before the marks, each with the removed and inserted lengths; e.g.
	 * replacing 3 chars at 10 with "ab" passes 10, 3, 2 to shiftSpans.
	 */
	public void replace( int offset, int lengthOfBlock, String text ) {
		// replace text
		buffer.replaceRange( offset, lengthOfBlock, text );

		// index lines
		if( lineIndex != null )
			lineIndex.update( offset, lengthOfBlock, buffer.getBuffer(), offset, text.length() );

		// update marker spans
		if( markers != null )
			markers.shiftSpans( offset, lengthOfBlock, text.length() );

		modCount++;
	}

	public int getLineCount() {
		ensureLineIndex();
		return lineIndex.getLineCount();
	}

	public String getLineText( int lineIndex ) {
		int offset = getLineEnd( lineIndex );
		int lineEnd2 = getLineEnd2( lineIndex );
		return getSubstring( offset, lineEnd2 - offset );
	}

	public void setLine( int lineIndex, String text ) {
		int offset = getLineEnd( lineIndex );
		int lineEnd2 = getLineEnd2( lineIndex );
		replace( offset, lineEnd2 - offset, text );
	}

	public void removeLine( int lineIndex ) {
		int offset = getLineEnd( lineIndex );
		// The removed range runs to the next line's offset, or to the text end for the last line,
		// so the line break goes with the line.
		int nextLineStart = lineIndex + 1 < getLineCount() ? getLineEnd( lineIndex + 1 ) : getLength();
		replace( offset, nextLineStart - offset, "" );
	}

	public int getLineStart( int lineIndex ) {
		ensureLineIndex();
		return this.lineIndex.getLineStart( lineIndex );
	}

	public int getLineEnd( int lineIndex ) {
		ensureLineIndex();
		return this.lineIndex.getLineOffset( lineIndex );
	}

	/** end of line (excluding CR or CRLF) */
	public int getLineEnd2( int lineIndex ) {
		ensureLineIndex();
		// The last line ends at the text end. Otherwise a '\n' and then a '\r' before the next
		// line's offset are stepped over; e.g. with "ab\r\ncd" the next offset 4 gives 2.
		if( lineIndex + 1 == getLineCount() )
			return buffer.getLength();

		int nextLineStart = this.lineIndex.getLineOffset( lineIndex + 1 );
		char[] chars = buffer.getBuffer();
		if( nextLineStart > 0 && chars[nextLineStart - 1] == '\n' )
			nextLineStart--;
		if( nextLineStart > 0 && chars[nextLineStart - 1] == '\r' )
			nextLineStart--;
		return nextLineStart;
	}

	private void ensureLineIndex() {
		if( lineIndex == null )
			lineIndex = new LineIndex( buffer.getBuffer(), buffer.getLength() );
	}

	public int getModCount() {
		return (markers != null) ? markers.size() : 0;
	}

	public TextSpan createPosition( int offset ) {
		return markers.getSpan( offset );
	}

	public void addMark( TextSpan mark ) {
		// A mark must lie inside the current text; an empty mark at the very end is allowed.
		if( mark.offset < 0 || mark.length < 0 || (mark.offset + mark.length) > getLength() )
			throw new IndexOutOfBoundsException();

		// The mark list is created with the first added mark, so removeMark and flushUpdates do
		// nothing before that.
		if( markers == null )
			markers = new SpanList();
		markers.add( mark );
	}

	public void removeMark( TextSpan mark ) {
		if( markers == null )
			return;
		markers.remove( mark );
	}

	/**
	 * Removes all marks.
	 */
	public void flushUpdates() {
		if( markers == null )
			return;
		markers.removeAll();
	}

	public Reader openReader() {
		return new TextBufferReader( buffer );
	}

	public long getLastModified() {
		return modCount;
	}
}
