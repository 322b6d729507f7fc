package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

/**
 * Drops on a tree: finds the row under the mouse and whether the drop goes before it (-1), into
 * it (SwingConstants.CENTER) or after it (1), and hands drags and drops to the handler. Real drags
 * come from the system; the fire* methods let a caller simulate them (e.g. the component tree's
 * binding mode, where a click drops).
 */
public class TreeDropTarget
	implements DropTargetListener
{
	private JTree tree;
	private DropTarget dropTarget;
	private final DropTargetListener2 handler;

	private TreePath dropPath;
	private int dropLocation;
	private boolean canDrop;

	public TreeDropTarget( JTree tree, int actions, DropTargetListener2 handler ) {
		this.tree = tree;
		this.handler = handler;
		dropTarget = new DropTarget( tree, actions, this );
	}

	/**
	 * The tree, or null after dispose().
	 */
	public JComponent getComponent() {
		return tree;
	}

	public void dispose() {
		if( dropTarget != null ) {
			dropTarget.removeDropTargetListener( this );
			dropTarget.setComponent( null );
			dropTarget = null;
		}
		tree = null;
	}

	//---- simulated drags ----

	public void fireDragEnter( DragInfo dragInfo ) {
		fireDragOver( dragInfo );
	}

	public void fireDragOver( DragInfo dragInfo ) {
		dragOver( dragInfo, dragInfo.getLocation() );
	}

	public void fireDragExit() {
		if( tree == null )
			return;

		handler.clearDropFeedback();
		handler.resetDrop();
		dropPath = null;
		canDrop = false;
	}

	public boolean fireDrop( DropEventInfo dropInfo ) {
		if( tree == null )
			return false;

		boolean dropped = canDrop && handler.performDrop( dropInfo, dropPath, dropLocation );
		fireDragExit();
		return dropped;
	}

	/**
	 * Finds the row at the point and the drop location in it, asks the handler whether the data
	 * can be dropped there and shows or clears the drop feedback.
	 */
	private boolean dragOver( DragInfo dragInfo, Point point ) {
		if( tree == null )
			return false;

		int row = tree.getClosestRowForLocation( point.x, point.y );
		Rectangle bounds = (row >= 0) ? tree.getRowBounds( row ) : null;
		if( bounds == null ) {
			handler.clearDropFeedback();
			dropPath = null;
			canDrop = false;
			return false;
		}

		int quarter = bounds.height / 4;
		if( point.y < bounds.y + quarter )
			dropLocation = -1;
		else if( point.y >= bounds.y + bounds.height - quarter )
			dropLocation = 1;
		else
			dropLocation = SwingConstants.CENTER;
		dropPath = tree.getPathForRow( row );

		canDrop = handler.canDrop( dragInfo, dropPath, dropLocation );
		if( canDrop )
			handler.updateDropFeedback( dropPath, dropLocation );
		else
			handler.clearDropFeedback();
		return canDrop;
	}

	//---- interface DropTargetListener (drags from the system) ----

	@Override
	public void dragEnter( DropTargetDragEvent e ) {
		dragOver( e );
	}

	@Override
	public void dragOver( DropTargetDragEvent e ) {
		TreePath path = (tree != null) ? tree.getClosestPathForLocation( e.getLocation().x, e.getLocation().y ) : null;
		if( path == null || !handler.acceptDrag( e, path ) ) {
			e.rejectDrag();
			return;
		}

		if( dragOver( new DragInfo( e ), e.getLocation() ) )
			e.acceptDrag( e.getDropAction() );
		else
			e.rejectDrag();
	}

	@Override
	public void dropActionChanged( DropTargetDragEvent e ) {
		// the drop action takes part in the drop target's decision
		handler.resetDrop();
		dragOver( e );
	}

	@Override
	public void dragExit( DropTargetEvent e ) {
		fireDragExit();
	}

	@Override
	public void drop( DropTargetDropEvent e ) {
		if( !canDrop ) {
			e.rejectDrop();
			fireDragExit();
			return;
		}

		e.acceptDrop( e.getDropAction() );
		DropEventInfo dropInfo = new DropEventInfo( e.getTransferable() ) {
			@Override
			public int getDropAction() {
				return e.getDropAction();
			}
		};
		e.dropComplete( fireDrop( dropInfo ) );
	}
}
