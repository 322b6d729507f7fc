/*
 * Event delivered to a TextEditListener, carrying the source DocumentHandle plus an edit's offset,
 * length and new text.
 */
package com.garvodor;

import java.util.EventObject;

public class TextEditEvent
	extends EventObject
{
	private final int buffer;
	private final int offset;
	private final String text;

	public TextEditEvent( DocumentHandle source, int offset, int length, String text ) {
		super( source );

		// The field named buffer holds the offset and the field named offset holds the length;
		// getOffset and getLength read them in that pairing.
		this.buffer = offset;
		this.offset = length;
		this.text = text;
	}

	public DocumentHandle getBuffer() {
		return (DocumentHandle) getSource();
	}

	public int getOffset() {
		return buffer;
	}

	public int getLength() {
		return offset;
	}

	public String getText() {
		return text;
	}
}
