package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Property editor for {@link java.awt.Dimension} values.
 */
public class DimensionPropertyEditor
	extends PropertyEditorBase
{
	/**
	 * Each array lists its fields in the order width, height. LONG_TAGS also names the fields for
	 * parseInts.
	 */
	private static final String[] SHORT_TAGS = { "w", "h" };
	private static final String[] LONG_TAGS = { "width", "height", };

	/* package */ final Dimension getDimensionValue() {
		// Any value that is not a Dimension, including null, reads as null here.
		Object v = getValue();
		return (v instanceof Dimension) ? (Dimension) v : null;
	}

	@Override
	public String getJavaInitializationString() {
		Dimension d = getDimensionValue();
		if( d == null )
			return "null";

		return "new Dimension(" + d.width + ", " + d.height + ")";
	}

	@Override
	public String[] getRequiredClassNames() {
		Dimension dim = getDimensionValue();
		// The runtime class is named, so a Dimension subclass is imported under its own name.
		return (dim != null)
			? new String[] { dim.getClass().getName() }
			: null;
	}

	@Override
	public String getAsText() {
		Dimension v = getDimensionValue();
		if( v == null )
			return getNullText();
		else
			return ValueTextUtils.join( ValueTextUtils.toStrings( new int[] { v.width, v.height } ) );
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		if( handleNullText( text ) )
			return;

		// Exactly two ints are expected: index 0 is the width, index 1 the height.
		int[] ints = ValueTextUtils.parseInts( ValueTextUtils.split( text ),
			(Integer) null, 2, Messages.getString( 256 ), LONG_TAGS );

		setValue( new Dimension( ints[0], ints[1] ) );
	}

	// use tag editors
	@Override
	public String[] getShortTags() { return SHORT_TAGS; }
	@Override
	public String[] getLongTags() { return LONG_TAGS; }

	@Override
	public String[] getAsTextArray() {
		Dimension v = getDimensionValue();
		if( v == null )
			return getNullTextArray();
		else
			return ValueTextUtils.toStrings( new int[] { v.width, v.height } );
	}

	@Override
	public void setAsTextArray( String[] texts ) {
		if( handleNullTextArray( texts ) )
			return;

		int[] ints = ValueTextUtils.parseInts( texts, (Integer) null, 2, (String) null, LONG_TAGS );
		setValue( new Dimension( ints[0], ints[1] ) );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new DimensionEditorPanel( this );
	}
}
