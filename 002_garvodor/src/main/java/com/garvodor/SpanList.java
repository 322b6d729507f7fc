package com.garvodor;

import java.util.ArrayList;

public class SpanList {
	private final ArrayList<TextSpan> spans = new ArrayList<>();

	public int size() {
		return spans.size();
	}

	public boolean isEmpty() {
		return spans.isEmpty();
	}

	public TextSpan getSpan(int index) {
		return spans.get(index);
	}

	public void add(TextSpan ts) {
		spans.add(ts);
	}

	public void remove(TextSpan ts) {
		// The span is marked invalid even when it is not in this list.
		ts.valid = false;

		int i = spans.indexOf(ts);
		if (i >= 0)
			spans.remove(i);
	}

	public void removeAll() {
		for (int i = spans.size() - 1; i >= 0; i--) {
			TextSpan cur = spans.get(i);
			cur.valid = false;
		}
		spans.clear();
	}

	/**
	 * Shifts spans after an edit at caret that replaced count characters with offset characters.
	 */
	public void shiftSpans(int caret, int count, int offset) {
		if (count == offset)
			return; // nothing to do

		int oldCaret = caret + count;
		int newCaret = caret + offset;
		// Example: caret 2, count 3, offset 1 gives oldCaret 5 and delta -2, so a span at offset
		// 10 moves to 8.
		int countDelta = offset - count;

		// Iterating backwards lets a span be removed without skipping the next one.
		for (int i = spans.size() - 1; i >= 0; --i) {
			TextSpan cur = spans.get(i);
			int end = cur.offset + cur.length;
			if (caret >= end)
				continue; // is before caret/selection: nothing to do

			if (oldCaret <= cur.offset) {
				// is after caret/selection: move span offset
				cur.offset += countDelta;
			} else {
				// is within selection or across caret
				if (caret < cur.offset) {
					// starts within selection: move and shorten span
					if (oldCaret <= end) {
						cur.offset = newCaret;
						cur.length = end - oldCaret;
					} else {
						// within deletion: remove span
						cur.valid = false;
						spans.remove(i);
					}
				} else {
					// across caret: grow/shrink span length
					if (oldCaret <= end) {
						cur.length += countDelta;
					} else {
						// The span ended inside the replaced range, so it is cut off at the new
						// caret.
						cur.length = newCaret - cur.offset;
					}
				}
			}
		}
	}
}
