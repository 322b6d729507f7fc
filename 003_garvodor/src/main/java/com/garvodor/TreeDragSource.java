package com.garvodor;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.InvalidDnDOperationException;

import javax.swing.JTree;

/**
 * Starts drags in a tree: on a drag gesture it asks the handler for the data to drag and shows
 * the drag, move or no-drop cursor while the drag goes on.
 */
public class TreeDragSource
	extends DragSourceAdapter
	implements DragGestureListener
{
	private final DragSourceListener handler;
	private DragGestureRecognizer recognizer;

	private Cursor dragCursor;
	private Cursor moveCursor;
	private Cursor noDropCursor;

	public TreeDragSource( JTree tree, int actions, DragSourceListener handler ) {
		this.handler = handler;
		recognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer( tree, actions, this );
	}

	/**
	 * The cursors of a copy, of a move and over a place where the data can not be dropped
	 * (null: the system's cursor).
	 */
	public void setCursors( Cursor dragCursor, Cursor moveCursor, Cursor noDropCursor ) {
		this.dragCursor = dragCursor;
		this.moveCursor = moveCursor;
		this.noDropCursor = noDropCursor;
	}

	public void dispose() {
		if( recognizer != null ) {
			recognizer.removeDragGestureListener( this );
			recognizer.setComponent( null );
			recognizer = null;
		}
	}

	//---- interface DragGestureListener ----

	@Override
	public void dragGestureRecognized( DragGestureEvent e ) {
		Transferable transferable = handler.createTransferable( e );
		if( transferable == null )
			return;

		try {
			e.startDrag( cursorFor( e.getDragAction(), true ), transferable, this );
		} catch( InvalidDnDOperationException ex ) {
			// another drag is in progress
			handler.dragDropEnd( null );
		}
	}

	//---- DragSourceListener ----

	@Override
	public void dragEnter( DragSourceDragEvent e ) {
		updateCursor( e );
	}

	@Override
	public void dragOver( DragSourceDragEvent e ) {
		updateCursor( e );
	}

	@Override
	public void dropActionChanged( DragSourceDragEvent e ) {
		updateCursor( e );
	}

	@Override
	public void dragDropEnd( DragSourceDropEvent e ) {
		handler.dragDropEnd( e );
	}

	private void updateCursor( DragSourceDragEvent e ) {
		boolean canDrop = (e.getDropAction() & e.getTargetActions()) != 0;
		Cursor cursor = cursorFor( e.getDropAction(), canDrop );
		if( cursor != null )
			e.getDragSourceContext().setCursor( cursor );
	}

	private Cursor cursorFor( int action, boolean canDrop ) {
		if( !canDrop )
			return noDropCursor;
		return (action == DnDConstants.ACTION_MOVE) ? moveCursor : dragCursor;
	}
}
