/*
 * Cell that an editor uses to read and write a value or its text, query the font and an index at a
 * position, and end an ongoing edit.
 */
package com.garvodor;

import java.awt.Font;
import java.awt.Point;

public interface ValueCell
{
	Object getValue();

	void setValue( Object value );

	String getText();

	void setText( String text );

	Font getFont();

	int getIndexAt( int index, Point loc );

	boolean isEditing();

	void stopEditing();
}
