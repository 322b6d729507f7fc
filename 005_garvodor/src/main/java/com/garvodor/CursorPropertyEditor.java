/*
 * Edits an AWT cursor property by mapping between a Cursor object and the name of its predefined
 * type, keeping both in two fields that setValue and setAsText update together. CURSOR_NAMES
 * serves both as the tag list and as a lookup table whose index is the Cursor type constant.
 */
package com.garvodor;

import java.awt.Cursor;

/**
 * Property editor for {@link java.awt.Cursor} values.
 */
public class CursorPropertyEditor
	extends BaseEditor
{
	private String cursorName = "";
	private Cursor cursor = null;

	/**
	 * Ordered so each index equals the matching Cursor type constant, e.g. index 12 is HAND for
	 * Cursor.HAND_CURSOR; setValue and setAsText both rely on that order.
	 */
	private static final String[] CURSOR_NAMES = {
		"DEFAULT",
		"CROSSHAIR",
		"TEXT",
		"WAIT",
		"SW_RESIZE",
		"SE_RESIZE",
		"NW_RESIZE",
		"NE_RESIZE",
		"N_RESIZE",
		"S_RESIZE",
		"W_RESIZE",
		"E_RESIZE",
		"HAND",
		"MOVE"
	};

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String[] getTags() {
		return CURSOR_NAMES;
	}

	@Override
	public Object getValue() {
		return cursor;
	}

	@Override
	public void setValue( Object v ) {
		// Passing the same object again returns without firing a change.
		if( v == cursor )
			return;

		if( v instanceof Cursor ) {
			cursor = (Cursor) v;
			int type = cursor.getType();
			// A type outside the table, such as a custom cursor's negative type, is shown as
			// CUSTOM.
			cursorName = (type >= 0 && type < CURSOR_NAMES.length)
				? CURSOR_NAMES[ type ]
				: "CUSTOM";
		} else {
			cursor = null;
			cursorName = "";
		}
		firePropertyChange();
	}

	@Override
	public String getAsText() {
		return cursorName;
	}

	@Override
	public String getJavaInitializationString() {
		if(cursor == null)
			return "null";

		return "Cursor.getPredefinedCursor(Cursor." + cursorName + "_CURSOR)";
	}

	@Override
	public String[] getNames() {
		return (cursor != null)
			? new String[] { Cursor.class.getName() }
			: null;
	}

	@Override
	public void setAsText( String text ) {
		if( text == null || text.trim().length() <= 0 ) {
			cursorName = "";
			cursor = null;
		} else {
			text = text.trim();
			// The name match is exact and case-sensitive; text that matches no entry leaves the
			// current cursor and name unchanged, yet the change event below still fires.
			for( int i = 0; i < CURSOR_NAMES.length; i++ ) {
				if( CURSOR_NAMES[i].equals( text ) ) {
					cursor = Cursor.getPredefinedCursor( i );
					cursorName = text;
					break;
				}
			}
		}

		firePropertyChange();
	}
}
