/*
 * Converts a Point value held by BaseEditor to and from comma-joined text, a two-element array of
 * component strings and a Java "new Point(x, y)" expression. It also supplies a PointCustomEditor
 * for editing with spinners. Every method reads the value through getPointValue, so a value of
 * another type is handled like null.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Point;

/**
 * PropertyEditor for java.awt.Point values.
 */

public class PointPropertyEditor
	extends BaseEditor
{
	/**
	 * shortNames labels the two components, and longNames serves as their tooltips and as the
	 * component names given to parseInts; here both hold the same text.
	 */
	private static final String[] shortNames = new String[] { "x", "y" };
	private static final String[] longNames = new String[] { "x", "y" };


	/**
	 * Gives null for a missing value and for a value of another type alike, so callers need a
	 * single null check.
	 */
	final Point getPointValue() {
		Object value = getValue();
		return (value instanceof Point) ? (Point) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		Point value = getPointValue();
		if( value == null )
			return "null";
		// For x 3 and y -4 this yields "new Point(3, -4)".
		return "new Point(" + value.x + ", " + value.y + ')';
	}

	@Override
	public String[] getNames() {
		Point value = getPointValue();
		return (value != null) ? new String[] { value.getClass().getName() } : null;
	}

	@Override
	public String getAsText() {
		Point value = getPointValue();
		if( value == null )
			return getNullDisplayText();

		// For (10, 20) the strings "10" and "20" are joined into one list text.
		return FormValueUtils.joinList( FormValueUtils.intsToStrings( new int[] { value.x, value.y } ) );
	}

	@Override
	public void setAsText( String text ) {
		// Empty text and the null text are set by the base class (default value, null).
		text = text.trim();
		if( applyText( text ) )
			return;

		// Only values[0] and values[1] are read, so this relies on parseInts returning two ints
		// for the expected count of 2.
		int[] values = FormValueUtils.parseInts( FormValueUtils.splitList( text ), null, 2, Messages.lookup( 3840 ), longNames );

		setValue( new Point( values[0], values[1] ) );
	}

	@Override
	public String[] getOptionLabels() {
		return shortNames;
	}

	@Override
	public String[] getToolTips() {
		return longNames;
	}

	@Override
	public String[] getDisplayNames() {
		Point value = getPointValue();
		return (value != null) ? FormValueUtils.intsToStrings( new int[] { value.x, value.y } ) : getNullTags();
	}

	@Override
	public void setDisplayNames( String[] values ) {
		if( applyTags( values ) )
			return;

		int[] vals = FormValueUtils.parseInts( values, null, 2, null, longNames );

		setValue( new Point( vals[0], vals[1] ) );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		// Each call builds a new panel bound to this editor; nothing is cached.
		return new PointCustomEditor( this );
	}
}
