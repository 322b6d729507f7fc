package com.garvodor;

import java.io.Reader;

/**
 * A wrapper around a (text) document.
 */
public interface DocumentHandle {
	void clear();

	/**
	 * TextEditQueue resolves append edits to this length at the moment they are applied.
	 */
	int getLength();

	String getText();

	String getSubstring( int offset, int to );

	/**
	 * SourceLines.detectLineSeparator scans the text through this, one char at a time.
	 */
	char charAt( int index );

	void append( String s );

	void setText( String text );

	/**
	 * Replaces a portion of this document with the content of the specified
	 * string.
	 *
	 * @param offset the start offset
	 * @param length the number of characters to replace
	 * @param text the text to be inserted into the document
	 */
	void replace( int offset, int length, String text );

	int getLineCount();

	String getLine( int lineNumber );

	/**
	 * SourceLines checks line numbers against getLineCount before asking for line bounds.
	 */
	int getLineStart( int lineNumber );

	int getLineEnd( int lineNumber );

	int getCaretPosition();

	TextSpan getLineNode( int lineNumber );

	void addNode( TextSpan node );
	void removeNode( TextSpan node );

	void resetUndo();


	String getTitleText();
	Reader openReader();
	String getFileName();
	long getModifiedTime();

	void runAsEdit( Runnable run );

	void addEditListener( TextEditListener l );
	void removeEditListener( TextEditListener l );

	void undo();
	void redo();

	void beginCompound();

	void endCompound();
}
