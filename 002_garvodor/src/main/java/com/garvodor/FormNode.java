package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text with styled parts ({@link HighlightRange}s), built by appending.
 * Text appended while a style is set (see {@link #style(Colors)}) gets that style.
 */
public class FormNode
	implements CharSequence
{
	private final StringBuilder text;
	private final ArrayList<HighlightRange> ranges = new ArrayList<>();

	/** the style of the parts appended now, and where the styled part started */
	private Colors currentStyle;
	private int styleStart;

	public FormNode() {
		text = new StringBuilder();
	}

	public FormNode( String text ) {
		this.text = new StringBuilder( text );
	}

	public FormNode( String text, HighlightRange... ranges ) {
		this( text );
		if( ranges != null )
			this.ranges.addAll( Arrays.asList( ranges ) );
	}

	/**
	 * Text with one styled part from start to end (-1 = the end of the text).
	 * A negative start (e.g. from indexOf) gives unstyled text.
	 */
	public FormNode( String text, int start, int end, Colors style ) {
		this( text );
		if( start >= 0 ) {
			if( end < 0 )
				end = text.length();
			if( end > start )
				ranges.add( new HighlightRange( start, end - start, style ) );
		}
	}

	public FormNode( FormNode node ) {
		text = new StringBuilder( node.text );
		ranges.addAll( node.ranges );
		currentStyle = node.currentStyle;
		styleStart = node.styleStart;
	}

	//---- appending ----

	public FormNode append( String str ) {
		text.append( str );
		return this;
	}

	public FormNode append( char ch ) {
		text.append( ch );
		return this;
	}

	/**
	 * Appends the string of a value.
	 */
	public FormNode append( Object value ) {
		text.append( value );
		return this;
	}

	/**
	 * Appends a string with the given style.
	 */
	public FormNode append( String str, Colors style ) {
		int start = text.length();
		text.append( str );
		if( style != null && !str.isEmpty() )
			ranges.add( new HighlightRange( start, str.length(), style ) );
		return this;
	}

	/**
	 * Styles the text appended from now on, until {@link #resetStyle()}.
	 */
	public FormNode style( Colors style ) {
		resetStyle();
		currentStyle = style;
		styleStart = text.length();
		return this;
	}

	/**
	 * Ends the styled part started by {@link #style(Colors)}.
	 */
	public FormNode resetStyle() {
		if( currentStyle != null && text.length() > styleStart )
			ranges.add( new HighlightRange( styleStart, text.length() - styleStart, currentStyle ) );
		currentStyle = null;
		return this;
	}

	/**
	 * Adds a style to a part of the text.
	 */
	public void addHighlightRange( HighlightRange range ) {
		ranges.add( range );
	}

	/**
	 * The styled parts, including an open styled part; null if there are none.
	 */
	public HighlightRange[] getHighlightRanges() {
		ArrayList<HighlightRange> result = new ArrayList<>( ranges );
		if( currentStyle != null && text.length() > styleStart )
			result.add( new HighlightRange( styleStart, text.length() - styleStart, currentStyle ) );
		return result.isEmpty() ? null : result.toArray( new HighlightRange[result.size()] );
	}

	//---- CharSequence ----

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
	public String toString() {
		return text.toString();
	}
}
