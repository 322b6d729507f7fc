package com.garvodor;

import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;

/**
 * Navigation filter used to jump over embedded elements in text pane.
 *
 * When navigating to character position; jump to start or end of the
 * element (depending whether left or right half of it was selected)
 *
 * When navigating left or right; jump over the element so that caret
 * does not stay inside of it.
 */
class TextNavigationFilter
	extends NavigationFilter
{
	TextNavigationFilter( MultiValueTextField _textPane ) {
		textPane = _textPane;
	}

	final MultiValueTextField textPane;

	@Override
    public void setDot(FilterBypass fb, int dot, Position.Bias bias) {
        // Every caret placement goes through this adjustment, so the dot never rests inside an
        // embedded element.
        super.setDot(fb, adjustToCharacterBoundary(dot), bias);
    }

	@Override
    public void moveDot(FilterBypass fb, int dot, Position.Bias bias) {
        super.moveDot(fb, adjustToCharacterBoundary(dot), bias);
    }

	private int adjustToCharacterBoundary(int offset) {
		StyledDocument textDoc = textPane.getStyledDocument();
		Element ele = textDoc.getCharacterElement(offset);
		if( !MultiValueTextField.isBoundaryStart(offset, ele ) )
			return offset;

		int start = ele.getStartOffset();
		int end = ele.getEndOffset();

		// This snaps to the nearer end. For an element 10..14, offsets up to 12 go to 10 and 13
		// goes to 14. An element starting at 0 always snaps to its end.
		if( offset <= (start + (end - start) / 2) && start != 0 )
			return start; // left half of element
		else
			return end;   // right half of element
	}

	@Override
    public int getNextVisualPositionFrom(JTextComponent text, int pos,
            Position.Bias bias, int direction, Position.Bias[] biasRet)
            throws BadLocationException {

		StyledDocument doc = textPane.getStyledDocument();

		if( direction == SwingConstants.WEST )
		{
			// Clamped, so at pos 0 the first character is examined.
			int prev = Math.max(0, pos - 1);
			Element ele = doc.getCharacterElement(prev);
			if( MultiValueTextField.isBoundaryStart(prev, ele ) )
			{
				biasRet[0] = Position.Bias.Forward;
				int start = ele.getStartOffset();
				// The start-0 rule again: moving left onto an element at offset 0 lands after it.
				return (start == 0) ? ele.getEndOffset() : start;
			}
		}
		else if( direction == SwingConstants.EAST &&
			pos < doc.getLength() )
		{
			// The pos < length guard keeps pos + 1 within the document length.
			Element ele = doc.getCharacterElement(pos + 1);
			if( MultiValueTextField.isBoundaryStart(pos + 1, ele ) )
			{
				biasRet[0] = Position.Bias.Forward;
				return ele.getEndOffset();
			}
		}

		return super.getNextVisualPositionFrom(text, pos, bias, direction, biasRet);
	}
}
