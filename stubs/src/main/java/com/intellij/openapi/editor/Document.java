package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.UserDataHolderBase;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a document: text in memory with change listeners.
 */
public class Document
	extends UserDataHolderBase
{
	private final StringBuilder text;
	private final List<DocumentListener> listeners = new ArrayList<>();
	private long modificationStamp;

	public Document( CharSequence text ) {
		this.text = new StringBuilder( text );
	}

	public String getText() {
		return text.toString();
	}

	public CharSequence getCharsSequence() {
		return text.toString();
	}

	public int getTextLength() {
		return text.length();
	}

	public long getModificationStamp() {
		return modificationStamp;
	}

	public int getLineCount() {
		int count = 1;
		for( int i = 0; i < text.length(); i++ ) {
			if( text.charAt( i ) == '\n' )
				count++;
		}
		return count;
	}

	public int getLineNumber( int offset ) {
		int line = 0;
		for( int i = 0; i < offset && i < text.length(); i++ ) {
			if( text.charAt( i ) == '\n' )
				line++;
		}
		return line;
	}

	public int getLineStartOffset( int line ) {
		int offset = 0;
		for( int l = 0; l < line; l++ ) {
			int nl = text.indexOf( "\n", offset );
			if( nl < 0 )
				throw new IndexOutOfBoundsException( "line " + line );
			offset = nl + 1;
		}
		return offset;
	}

	public int getLineEndOffset( int line ) {
		int nl = text.indexOf( "\n", getLineStartOffset( line ) );
		return (nl >= 0) ? nl : text.length();
	}

	public void insertString( int offset, CharSequence s ) {
		replaceString( offset, offset, s );
	}

	public void setText( CharSequence s ) {
		replaceString( 0, text.length(), s );
	}

	/**
	 * Replaces the range and tells the document's listeners and those of the editor factory.
	 */
	public void replaceString( int startOffset, int endOffset, CharSequence s ) {
		// No write action is needed here, while the IDE's documents throw when they are changed
		// outside one.
		if( startOffset < 0 || endOffset > text.length() || startOffset > endOffset )
			throw new IndexOutOfBoundsException( startOffset + ".." + endOffset + " of " + text.length() );
		CharSequence oldFragment = text.subSequence( startOffset, endOffset );
		DocumentEvent e = new DocumentEvent( this, startOffset, oldFragment, s.toString() );
		List<DocumentListener> all = new ArrayList<>( listeners );
		all.addAll( EditorFactory.getInstance().getEventMulticaster().getListeners() );
		for( DocumentListener l : all )
			l.beforeDocumentChange( e );
		text.replace( startOffset, endOffset, s.toString() );
		modificationStamp++;
		for( DocumentListener l : all )
			l.documentChanged( e );
	}

	public void addDocumentListener( DocumentListener listener ) {
		listeners.add( listener );
	}

	public void removeDocumentListener( DocumentListener listener ) {
		listeners.remove( listener );
	}
}
