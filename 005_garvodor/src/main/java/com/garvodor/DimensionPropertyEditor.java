/*
 * Edits a Dimension property as text, as two separate width and height tag fields, or through a
 * spinner panel; each path passes a new Dimension to setValue. Text and tag input is first offered
 * to the base class's applyText or applyTags, and only when they return false is it parsed as
 * exactly two integers.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Property editor for {@link java.awt.Dimension} values.
 */
public class DimensionPropertyEditor
	extends BaseEditor
{
	/**
	 * The short tags label the two tag fields; the long names serve as their tooltips and as field
	 * names for parsing.
	 */
	private static final String[] SHORT_TAGS = { "w", "h" };
	private static final String[] LONG_TAGS = { "width", "height", };

	/* package */ final Dimension getDimensionValue() {
		Object v = getValue();
		// Any non-Dimension value, including null, reads as null here, and each caller treats that
		// as no value.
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
	public String[] getNames() {
		Dimension dim = getDimensionValue();
		return (dim != null)
			? new String[] { dim.getClass().getName() }
			: null;
	}

	@Override
	public String getAsText() {
		Dimension v = getDimensionValue();
		if( v == null )
			return getNullDisplayText();
		else
			return FormValueUtils.joinList( FormValueUtils.intsToStrings( new int[] { v.width, v.height } ) );
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		if( applyText( text ) )
			return;

		int[] ints = FormValueUtils.parseInts( FormValueUtils.splitList( text ),
			(Integer) null, 2, Messages.lookup( 256 ), LONG_TAGS );

		// The first parsed integer is the width and the second is the height.
		setValue( new Dimension( ints[0], ints[1] ) );
	}

	// use tag editors
	@Override
	public String[] getOptionLabels() { return SHORT_TAGS; }
	@Override
	public String[] getToolTips() { return LONG_TAGS; }

	@Override
	public String[] getDisplayNames() {
		Dimension v = getDimensionValue();
		if( v == null )
			return getNullTags();
		else
			return FormValueUtils.intsToStrings( new int[] { v.width, v.height } );
	}

	@Override
	public void setDisplayNames( String[] texts ) {
		if( applyTags( texts ) )
			return;

		// Uses the same two-integer parsing as setAsText, but passes no message argument.
		int[] ints = FormValueUtils.parseInts( texts, (Integer) null, 2, (String) null, LONG_TAGS );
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
