/*
 * Converts a Rectangle value held by BaseEditor to and from comma-joined text of four integers, a
 * four-element array of component strings and a Java "new Rectangle(x, y, width, height)"
 * expression. It also supplies a RectangleCustomEditor for editing with spinners. Every method
 * reads the value through getRectangleValue, so a value of another type is handled like null.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * PropertyEditor for java.awt.Rectangle values.
 */

public class RectanglePropertyEditor
	extends BaseEditor
{
	/**
	 * shortNames labels the four components in the order x, y, width, height; longNames spells
	 * them out for tooltips and names them for parseInts.
	 */
	private static final String[] shortNames = new String[] { "x", "y", "w", "h" };
	private static final String[] longNames = new String[] { "x", "y", "width", "height" };


	/**
	 * Gives null both for a missing value and for a value that is not a Rectangle.
	 */
	final Rectangle getRectangleValue() {
		Object value = getValue();
		return (value instanceof Rectangle) ? (Rectangle) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		Rectangle value = getRectangleValue();
		if( value == null )
			return "null";
		// A rectangle at 10, 20 with size 100 by 50 yields "new Rectangle(10, 20, 100, 50)".
		return "new Rectangle(" + value.x + ", " + value.y + ", " + value.width + ", " + value.height + ')';
	}

	@Override
	public String[] getNames() {
		Rectangle value = getRectangleValue();
		return (value != null) ? new String[] { value.getClass().getName() } : null;
	}

	@Override
	public String getAsText() {
		Rectangle value = getRectangleValue();
		if( value == null )
			return getNullDisplayText();

		return FormValueUtils.joinList( FormValueUtils.intsToStrings( new int[] { value.x, value.y, value.width, value.height } ) );
	}

	@Override
	public void setAsText( String text ) {
		// Surrounding blanks are removed before applyText and splitList see the text.
		text = text.trim();
		// Empty text and the null text are set by the base class (default value, null).
		if( applyText( text ) )
			return;

		// Four values are expected and read by index 0 to 3 in constructor order, so parseInts
		// must return at least four ints.
		int[] values = FormValueUtils.parseInts( FormValueUtils.splitList( text ), null, 4, Messages.lookup( 4096 ), longNames );

		setValue( new Rectangle( values[0], values[1], values[2], values[3] ) );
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
		Rectangle value = getRectangleValue();
		return (value != null) ? FormValueUtils.intsToStrings( new int[] { value.x, value.y, value.width, value.height } ) : getNullTags();
	}

	@Override
	public void setDisplayNames( String[] values ) {
		if( applyTags( values ) )
			return;

		int[] vals = FormValueUtils.parseInts( values, null, 4, null, longNames );

		// Built in the same x, y, width, height order that getDisplayNames produces.
		setValue( new Rectangle( vals[0], vals[1], vals[2], vals[3] ) );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new RectangleCustomEditor( this );
	}
}
