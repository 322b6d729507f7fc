package com.garvodor;

import java.util.EventObject;

/**
 * Event for text buffer changes.
 */
public class TextBufferEvent
	extends EventObject
{
	private final int offset;
	private final int length;
	private final String text;

	/**
	 * Create a new text event for the given text buffer and with given
	 * offset, length and text.
	 */
	public TextBufferEvent(TextBuffer source, int offset, int length, String text) {
		super(source);
		this.offset = offset;
		this.length = length;
		this.text = text;
	}

	/**
	 * The cast holds because the constructor only accepts a TextBuffer as the source.
	 */
	public TextBuffer getBuffer() {
		return (TextBuffer) getSource();
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	public String getText() {
		return text;
	}
}
