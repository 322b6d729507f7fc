/*
 * Collects insertions, replacements and appends as PendingEdit objects whose offsets refer to the
 * buffer as it was before any of them ran. applyEdits sorts them with EditOrderComparator and
 * writes them into the TextBuffer in a single pass.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stores text edits in memory and applies them in a {@link TextBuffer}.
 */
public class TextEditQueue
{
	private final TextBuffer buffer;
	private final ArrayList<PendingEdit> edits = new ArrayList<PendingEdit>();

	public TextEditQueue( TextBuffer buffer )
	{
		this.buffer = buffer;
	}

	public TextBuffer getBuffer() {
		return buffer;
	}

	public void append( String text ) {
		insert( Integer.MAX_VALUE, text );
	}

	public void insert( int startOffset, String text ) {
		addEdit( startOffset, 0, text );
	}

	public void addEdit( int start, int length, String text ) {
		// An edit that neither removes nor inserts text is dropped and takes no order number.
		if( length == 0 && text.length() == 0 )
			return;

		PendingEdit edit = new PendingEdit();
		edit.order = edits.size();
		edit.offset = start;
		edit.length = length;
		edit.text = text;

		edits.add( edit );
	}

	public void applyEdits()
	{
		if( edits.size() == 0 )
			return;

		PendingEdit[] e = edits.toArray( new PendingEdit[ edits.size() ] );
		// Cleared before applying, so the queue is empty afterwards even if a replace throws.
		edits.clear();

		Arrays.sort( e, new EditOrderComparator( this ) );

		// earlier edits shift the offsets of later ones
		int delta = 0;
		for( PendingEdit pe : e ) {
			int start;
			if( pe.offset == Integer.MAX_VALUE ) {
				// Appends sort after non-negative offsets, so they land at the current end and
				// leave delta untouched.
				start = buffer.getLength();
			} else {
				// For example, replacing 2 chars at 5 with "abcd" makes delta 2, so a later edit
				// at original offset 10 is applied at 12.
				start = delta + pe.offset;
				delta += pe.text.length() - pe.length;
			}

			buffer.replace( start, pe.length, pe.text );
		}
	}
}
