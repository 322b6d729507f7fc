package com.garvodor;

import java.io.Reader;

/**
 * Base of the text models over the document of an editor ({@link DocumentContent}): serves the
 * {@link EditableModel} members through the document's own range and line members and moves the
 * tracked ranges ({@link #addEdit}) with every change of the text. The model listens to its
 * document only while it tracks ranges ({@link #install}, {@link #uninstall}).
 */
public abstract class DocumentSource
	implements EditableModel
{
	/**
	 * The replacement in progress (offset, replaced length, new length), or -1: a subclass that
	 * replaces only the changed part of a requested range sets these, so that the tracked ranges
	 * move as for the requested replacement.
	 */
	protected int changeOffset = -1;
	protected int changeOldLength;
	protected int changeNewLength;

	/** the tracked ranges; null while there are none */
	private SpanList edits;

	//---- the document ----

	public abstract String getSubstring( int offset, int length );
	public abstract void setText( String text );
	public abstract int getLineNumber( int offset );
	public abstract int getLineStartOffset( int line );
	public abstract void appendText( String text );
	public abstract Reader openReader();
	public abstract void runInUpdate( Runnable runnable );

	/**
	 * Starts listening to the changes of the document (the first tracked range).
	 */
	protected abstract void install();

	/**
	 * Stops listening to the changes of the document (the last tracked range is gone).
	 */
	protected abstract void uninstall();

	/**
	 * Drops the tracked ranges; the model is not used after this.
	 */
	public void close() {
		apply();
	}

	//---- EditableModel ----

	@Override
	public void release() {
		close();
	}

	@Override
	public String getText( int offset, int length ) {
		return getSubstring( offset, length );
	}

	@Override
	public int lineOf( int offset ) {
		return getLineNumber( offset );
	}

	@Override
	public int lineStartOffset( int line ) {
		return getLineStartOffset( line );
	}

	@Override
	public Reader getReader() {
		return openReader();
	}

	@Override
	public void runUpdate( Runnable runnable ) {
		runInUpdate( runnable );
	}

	@Override
	public void addEdit( TextSpan range ) {
		if( range.getStart() < 0 || range.getLength() < 0 || range.getEnd() > getLength() )
			throw new IndexOutOfBoundsException();
		if( edits == null ) {
			install();
			edits = new SpanList();
		}
		edits.add( range );
	}

	@Override
	public void removeEdit( TextSpan range ) {
		if( edits == null )
			return;
		edits.remove( range );
		if( edits.isEmpty() ) {
			edits = null;
			uninstall();
		}
	}

	@Override
	public void apply() {
		if( edits == null )
			return;
		edits.removeAll();
		edits = null;
		uninstall();
	}

	/**
	 * Called for each change of the document: the tracked ranges move with it (with the requested
	 * replacement while one is in progress).
	 */
	protected void fireTextChanged( int offset, int oldLength, String newText ) {
		if( edits == null )
			return;
		if( changeOffset >= 0 )
			edits.shiftSpans( changeOffset, changeOldLength, changeNewLength );
		else
			edits.shiftSpans( offset, oldLength, newText.length() );
	}
}
