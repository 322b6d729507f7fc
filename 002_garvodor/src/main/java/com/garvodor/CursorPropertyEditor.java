/*
 * Property editor that converts between AWT Cursor values and predefined cursor names. It keeps
 * the current cursor and its display text in step and fires a change event on every set.
 */
package com.garvodor;

import java.awt.Cursor;

public class CursorPropertyEditor
     extends BasePropertyEditor
{
	private String asText = "";
	private Cursor cursor = null;

	/**
	 * Order must match the AWT cursor type constants, because a type is used directly as an index:
	 * type 12 (HAND_CURSOR) maps to "HAND".
	 */
	private static final String[] cursorNames = {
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
		"MOVE",
	};

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public String[] getTags() {
		return cursorNames;
	}

	@Override
	public Object getValue() {
		return cursor;
	}

	@Override
	public void setValue( Object value ) {
		// The same instance means no change and no event.
		if( value == cursor )
			return;

		if( value instanceof Cursor ) {
			cursor = (Cursor) value;
			int type = cursor.getType();
			// Types outside the table, such as a custom cursor's -1, show as "CUSTOM".
			asText = (type >= 0 && type < cursorNames.length) ? cursorNames[type] : "CUSTOM";
		} else {
			cursor = null;
			asText = "";
		}
		firePropertyChange();
	}

	@Override
	public String getAsText() {
		return asText;
	}

	@Override
	public String getJavaInitializationString() {
		if( cursor == null )
			return "null";
		else
			return "Cursor.getPredefinedCursor(Cursor." + asText + "_CURSOR)";
	}

	@Override
	public String[] getValueClassNames() {
		return (cursor != null)
			? new String[] { Cursor.class.getName() }
			: null;
	}

	@Override
	public void setAsText( String s ) {
		if( s != null && s.trim().length() > 0 ) {
			s = s.trim();
			// A name not in the list leaves the current cursor and text as they were.
			for( int i = 0; i < cursorNames.length; i++ ) {
				if( cursorNames[i].equals( s ) ) {
					cursor = Cursor.getPredefinedCursor( i );
					asText = s;
					break;
				}
			}
		} else {
			asText = "";
			cursor = null;
		}

		firePropertyChange();
	}
}
