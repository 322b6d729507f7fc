package com.garvodor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.MutableAttributeSet;

/**
 * A document filter which restricts edits to the segments of the text field.
 */
class SegmentDocumentFilter extends DocumentFilter {
	/** the unique counter for styled text entities */
	private int uniqueCounter;

	final MultiValueTextField owner;

	SegmentDocumentFilter(MultiValueTextField owner) {
		this.owner = owner;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException {

		// text set by the field itself
		if (owner.updating) {
			// add a unique attribute
			if ((attr != null) && (attr.getAttributeCount() > 0)
					&& (attr instanceof MutableAttributeSet)) {
				((MutableAttributeSet) attr).addAttribute("uniqueElementAttr", //$NON-NLS-1$
						uniqueCounter++);
			}

			super.insertString(fb, offset, string, attr);
			return;
		}

		// replace line breaks with spaces
		string = StringUtils.replace(string, "\r\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
		string = string.replace('\n', ' ');
		string = string.replace('\r', ' ');

		// we must handle putting each string piece into its correct position
		if (string.contains("\t")) { //$NON-NLS-1$
			final TextSpan[] segments = owner.getSegments();

			if (segments.length > 0) {
				// divide the text into smaller pieces and replace in each segment
				final int startIndex = MultiValueTextField.findSegmentStart(segments, offset);
				final String[] stringElements = StringUtils.split(string, '\t', '\u0000', segments.length - startIndex);
				stringElements[stringElements.length - 1]
						= StringUtils.orDefault(stringElements[stringElements.length - 1], "").replace('\t', ' ');

				int segIndex = startIndex + stringElements.length - 1;

				for (int i = stringElements.length - 1; i >= 0; i--, segIndex--) {
					TextSpan seg = segments[segIndex];
					fb.remove(seg.getStart(), seg.getLength());
					fb.insertString(seg.getStart(), StringUtils.orDefault(stringElements[i], ""), null);
				}
			} else
				super.insertString(fb, offset, string.replace('\t', ' '), null);
		} else
			super.insertString(fb, offset, string, null);
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length)
			throws BadLocationException {
		if (owner.updating) {
			super.remove(fb, offset, length);
			return;
		}

		// only text inside the segments is removed
		final TextSpan[] segments = owner.getSegments();

		if (segments.length > 0) {
			int start = Math.max(offset, segments[0].getStart());
			int end = Math.min(offset + length, segments[segments.length - 1].getEnd());

			if (start >= end)
				return;

			int startIndex = MultiValueTextField.findSegmentStart(segments, start);
			int endIndex = MultiValueTextField.findSegmentEnd(segments, end);

			if (startIndex == endIndex) {
				// delete only characters within the range
				removeRange(fb, start, end);
			} else {
				// delete the start of the last touched segment
				removeRange(fb, segments[endIndex].getStart(), end);

				// delete segments between start and end
				for (int i = endIndex - 1; i > startIndex; i--) {
					removeRange(fb, segments[i].getStart(), segments[i].getEnd());
				}

				// delete end of first touched segment
				removeRange(fb, start, segments[startIndex].getEnd());
			}
		} else {
			super.remove(fb, offset, length);
		}
	}

	private void removeRange(FilterBypass fb, int start, int end)
			throws BadLocationException {
		fb.remove(start, end - start);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException {
		if (length > 0)
			remove(fb, offset, length);
		if ((text != null) && !text.isEmpty())
			insertString(fb, offset, text, attrs);
	}
}
