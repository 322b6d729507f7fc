package com.garvodor;

import java.util.ArrayList;

/**
 * A text with styled runs, built by appending pieces: a piece appended with a style, or after
 * {@link #append(TextStyle)} switched the current style, becomes a decoration of the text.
 */
public class BindingExpression
	implements DecorationsProvider
{
	private final StringBuilder text = new StringBuilder();
	private final ArrayList<Decoration> decorations = new ArrayList<>();

	private TextStyle currentStyle;
	private int currentStart;

	public BindingExpression() {
	}

	/**
	 * The text with the characters from start to end (exclusive; -1 = to the end) in the given
	 * style. A negative start leaves the text plain.
	 */
	public BindingExpression( String text, int start, int end, TextStyle style ) {
		this.text.append( text );
		if( start >= 0 && start < text.length() ) {
			int e = (end < 0 || end > text.length()) ? text.length() : end;
			if( e > start )
				decorations.add( new Decoration( start, e - start, style ) );
		}
	}

	public BindingExpression append( String s ) {
		text.append( s );
		return this;
	}

	/**
	 * Appends the value's text (String.valueOf).
	 */
	public BindingExpression append( Object value ) {
		return append( String.valueOf( value ) );
	}

	public BindingExpression append( char ch ) {
		text.append( ch );
		return this;
	}

	/**
	 * Appends s in the given style; the current style continues after it.
	 */
	public BindingExpression append( String s, TextStyle style ) {
		closeRun();
		int start = text.length();
		text.append( s );
		if( style != null && s != null && s.length() > 0 )
			decorations.add( new Decoration( start, s.length(), style ) );
		currentStart = text.length();
		return this;
	}

	/**
	 * Switches the style of the pieces appended from now on; null = plain.
	 */
	public BindingExpression append( TextStyle style ) {
		closeRun();
		currentStyle = style;
		currentStart = text.length();
		return this;
	}

	public BindingExpression appendBreak() {
		text.append( '\n' );
		return this;
	}

	/**
	 * Ends the current styled run; call it when done appending.
	 */
	public BindingExpression finish() {
		closeRun();
		currentStyle = null;
		currentStart = text.length();
		return this;
	}

	private void closeRun() {
		if( currentStyle != null && text.length() > currentStart )
			decorations.add( new Decoration( currentStart, text.length() - currentStart, currentStyle ) );
		currentStart = text.length();
	}

	@Override
	public Decoration[] getDecorations() {
		closeRun();
		return decorations.isEmpty() ? null : decorations.toArray( new Decoration[decorations.size()] );
	}

	public int length() {
		return text.length();
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
