package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collects multiple text changes and applies them together at the end.
 * <p>
 * Item is not thread-safe.
 */
public class TextChangeBatch {
	/**
	 * Offsets in pending edits refer to the document as it was before applyEdits, not after
	 * earlier edits.
	 */
	private final SourceText document;
	private final ArrayList<TextEdit> pendingEdits;

	public TextChangeBatch(SourceText document) {
		this.pendingEdits = new ArrayList<>();
		this.document = document;
	}

	public SourceText getDocument() {
		return document;
	}

	/**
	 * Add text at end of document.
	 * 
	 * @param text  text to add
	 */
	public void appendText(String text) {
		// MAX_VALUE means the end of the document at apply time. Appends keep their call order.
		insertText(Integer.MAX_VALUE, text);
	}

	/**
	 * Insert text at given offset.
	 * 
	 * @param offset  offset to insert text
	 * @param text    text to insert
	 */
	public void insertText(int offset, String text) {
		replaceText(offset, 0, text);
	}

	/**
	 * Replace text at given offset.
	 * 
	 * @param offset  offset of text to replace
	 * @param length  length of text to replace
	 * @param text    text to use as replacement
	 */
	public void replaceText(int offset, int length, String text) {
		// An empty insert is dropped, but a deletion with empty text is kept.
		if (length == 0 && text.length() == 0)
			return; // nothing to do

		// create and add edit to pending edits
		TextEdit edit = new TextEdit();
		edit.sequence = pendingEdits.size();
		edit.offset = offset;
		edit.length = length;
		edit.text = text;
		pendingEdits.add(edit);
	}

	/**
	 * Apply all pending text changes.
	 */
	public void applyEdits() {
		if (pendingEdits.size() == 0)
			return; // nothing to do

		// sort by offset
		TextEdit[] edits = pendingEdits.toArray(new TextEdit[pendingEdits.size()]);
		pendingEdits.clear();
		// At equal offsets the later edit comes first. With the shift below, two inserts at 5, "A"
		// then "B", end up as "BA".
		Arrays.sort(edits, (a, b) -> {
			if (a.offset == b.offset) {
				// compare sequence
				// ... if offset == MAX_VALUE, then in sequence order
				// ... otherwise in reverse sequence order
				if (a.offset == Integer.MAX_VALUE)
					return a.sequence - b.sequence;
				return b.sequence - a.sequence;
			} else {
				// compare offset (in ascending order)
				return a.offset - b.offset;
			}
		});

		// apply pending edits to document, shifting offsets by the text already changed before them
		// if an edit specifies offset MAX_VALUE, append text
		int addedBeforeOffset = 0;
		// Appends sort last and leave addedBeforeOffset unchanged, so they never shift other
		// edits.
		for (TextEdit edit : edits) {
			int offset;
			if (edit.offset == Integer.MAX_VALUE) {
				offset = document.getLength();
			} else {
				// Example: replacing 2 chars at 3 with "xyz" adds 1, so a following edit at 10
				// lands at 11.
				offset = edit.offset + addedBeforeOffset;
				addedBeforeOffset += edit.text.length() - edit.length;
			}
			document.replace( offset, edit.length, edit.text );
		}
	}
}
