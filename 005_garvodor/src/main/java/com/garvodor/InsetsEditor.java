/*
 * Property editor for Insets values, converting them to Java source, to one list text, to four
 * per-side tags and to an editing panel. Every conversion reads the value through currentInsets,
 * so a value of another type behaves like null. Sides always appear in Insets constructor order:
 * top, left, bottom, right.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Insets;

/**
 * Property editor for insets.
 *
 */
public class InsetsEditor
	extends BaseEditor
{
	/**
	 * SIDE_KEYS serve as option labels, and SIDE_NAMES serve as their tool tips and as the names
	 * passed to parseInts.
	 */
	private static final String[] SIDE_KEYS = { "t", "l", "b", "r" };
	private static final String[] SIDE_NAMES = { "top", "left", "bottom", "right" };

	final Insets currentInsets() {
		Object value = getValue();
		return (value instanceof Insets) ? (Insets) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		Insets insets = currentInsets();
		if (insets == null)
			return "null";
		return "new Insets(" + CodeGenContext2.insetsToArgs(insets) + ")";
	}

	@Override
	public String[] getNames() {
		Insets insets = currentInsets();
		return (insets != null) ? new String[] { insets.getClass().getName() } : null;
	}

	@Override
	public String getAsText() {
		Insets insets = currentInsets();
		if( insets == null )
			return getNullDisplayText();
		return FormValueUtils.joinList( FormValueUtils.intsToStrings( new int[] {
			insets.top, insets.left, insets.bottom, insets.right } ) );
	}

	@Override
	public void setAsText( String text ) {
		// A null text throws here. After trimming, applyText consumes empty and null-display text;
		// any other text is split and parsed as four integers, so elements 1, 2, 3 and 4 give top
		// 1, left 2, bottom 3, right 4.
		text = text.trim();
		// Empty text and the null text are set by the base class (default value, null).
		if( applyText( text ) )
			return;

		// split string into elements
		String[] elementsStr = FormValueUtils.splitList( text );

		// parse elements
		int[] elements = FormValueUtils.parseInts( elementsStr, null, 4, Messages.lookup( 512 ), SIDE_NAMES );

		// set value
		setValue( new Insets( elements[0], elements[1], elements[2], elements[3] ) );
	}


	@Override
	public String[] getOptionLabels() {
		return SIDE_KEYS;
	}

	@Override
	public String[] getToolTips() {
		return SIDE_NAMES;
	}

	@Override
	public String[] getDisplayNames() {
		Insets insets = currentInsets();
		if( insets == null )
			return getNullTags();
		return FormValueUtils.intsToStrings( new int[] {
			insets.top, insets.left, insets.bottom, insets.right } );
	}

	@Override
	public void setDisplayNames( String[] elementsStr ) {
		// An empty array and the null tag are set by the base class (default value, null).
		if( applyTags( elementsStr ) )
			return;

		// Same parse as setAsText, but the tags arrive already split and no message is passed.
		int[] elements = FormValueUtils.parseInts( elementsStr, null, 4, null, SIDE_NAMES );
		setValue( new Insets( elements[0], elements[1], elements[2], elements[3] ) );
	}


	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new InsetsEditorPanel( this );
	}
}
