package com.garvodor;

import java.awt.Cursor;
import java.awt.dnd.DragSource;
import java.awt.event.InputEvent;

/**
 * The cursors of drag and drop within the designer (the component tree): the platform's drag
 * and drop cursors.
 */
public class CursorUtil
{
	private CursorUtil() {
	}

	public static Cursor getDragCursor() {
		return DragSource.DefaultMoveDrop;
	}

	public static Cursor getMoveCursor() {
		return DragSource.DefaultMoveDrop;
	}

	public static Cursor getCopyCursor() {
		return DragSource.DefaultCopyDrop;
	}

	public static Cursor getNoDropCursor() {
		return DragSource.DefaultMoveNoDrop;
	}

	/**
	 * Whether the key that turns a move into a copy is down: Alt on macOS, else Ctrl.
	 */
	public static boolean isCopyKeyDown( InputEvent e ) {
		return System.getProperty( "os.name", "" ).startsWith( "Mac" )
			? e.isAltDown()
			: e.isControlDown();
	}
}
