/*
 * Pairs an icon with text and passes every CharSequence method through to that text; when the text
 * is a FormNode, the node's highlight ranges are also supplied as entries.
 */
package com.garvodor;

import javax.swing.Icon;

public class IconCharSequence
	implements EntryProvider, CharSequence
{
	private final CharSequence text;
	private final Icon icon;

	public IconCharSequence( String text, Icon icon ) {
		this.text = text;
		this.icon = icon;
	}

	public IconCharSequence( FormNode text, Icon icon ) {
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return text.toString();
	}

	public Icon getIcon() {
		return icon;
	}

	@Override
	public int length() {
		return text.length();
	}

	@Override
	public char charAt( int index ) {
		return text.charAt( index );
	}

	@Override
	public CharSequence subSequence( int start, int end ) {
		return text.subSequence( start, end );
	}

	@Override
	public HighlightRange[] getEntries() {
		// Plain string text has no ranges, so null is returned rather than an empty array.
		return (text instanceof FormNode) ? ((FormNode) text).getHighlightRanges() : null;
	}
}
