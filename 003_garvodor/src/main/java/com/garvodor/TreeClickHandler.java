/*
 * Takes over tree input in binding mode and turns it into synthetic drag and drop events on the
 * panel's drop target. Presses are consumed. A left-button release either toggles a node when it
 * lands in the handle area left of the row, or drops an empty component array, after which
 * finishDrag sets the designer mode to 0. If TreeDropHandler calls runDeferred during that drop,
 * finishDrag waits until the deferred work has run. Holding the menu key keeps the release event,
 * so binding mode is entered again afterwards. Key events only switch the copy cursor.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

class TreeClickHandler
	extends MouseInputAdapter
	implements KeyListener
{
	/**
	 * The release event kept while the menu modifier is held. finishDrag replays it to re-enter
	 * binding mode and restore the hover feedback.
	 */
	private MouseEvent pendingEvent;
	/**
	 * Set by runDeferred during fireDrop; tells mouseReleased not to finish the drag itself.
	 */
	private boolean deferred;

	final ComponentTreePanel panel;

	TreeClickHandler( ComponentTreePanel panel ) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		e.consume();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		e.consume();

		// bind only with left mouse button
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		int x, y;
		TreePath treePath = panel.tree.getClosestPathForLocation(
				x=e.getX(), y=e.getY() );
		if( treePath == null )
			return;

		// Handle hit test: y must lie within the row, and x must be left of it by less than height
		// + 4 pixels. For a row at x=40 with height 16, x from 21 to 39 toggles the node.
		Rectangle rect = panel.tree.getPathBounds( treePath );
		if( !panel.tree.getModel().isLeaf( treePath.getLastPathComponent() ) &&
			y >= rect.y && y < rect.y + rect.height &&
			x < rect.x && x > rect.x - rect.height -4 )
		{
			// expand/collapse node
			if( panel.tree.isExpanded( treePath ) )
				panel.tree.collapsePath( treePath );
			else
				panel.tree.expandPath( treePath );
		} else {
			if( JavaVersions.isMac ? e.isMetaDown() : e.isControlDown() ) {
				// if CTRL (or CMD on Mac) is pressed, do not leave binding mode
				// in order to be able to establish several bindings in a row
				pendingEvent = e;
			} else
				pendingEvent = null;
			// Reset before the drop, so only a runDeferred call made during this drop counts.
			deferred = false;

			// drop (empty) components on the drop target
			FormComponent[] components = new FormComponent[0];
			SingleFlavorTransferable transferable = new SingleFlavorTransferable(
				new ComponentTransferData( components ),
				ComponentTreePanel.paletteFlavor );
			// The empty array carries no components; the drop handler uses the designer's palette
			// item instead.
			panel.dropTarget.fireDrop( new DropEventInfo( transferable ) );

			if( !deferred )
				finishDrag();
		}
	}

	/*
	 * Runs the given runnable later and finishes the drag afterwards.
	 */
	void runDeferred( final Runnable runnable ) {
		deferred = true;
		// Runs the work on a later event so the current mouse release finishes first.
		EventQueue.invokeLater( () -> {
			runnable.run();
			finishDrag();
		} );
	}

	private void finishDrag() {
		// Always leaves binding mode first; a pending event only brings it back afterwards.
		panel.designer.setMode( 0 );

		// redo entered() and moved() if pending
		if( pendingEvent != null ) {
			// Queued so the mode switch back to 2 comes after the switch to 0 has been handled.
			EventQueue.invokeLater( () -> {
				panel.designer.setMode( 2 );

				mouseEntered( pendingEvent );
				mouseMoved( pendingEvent );

				// Cleared after the replay so a later finishDrag does not re-enter binding mode.
				pendingEvent = null;
			} );
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		panel.dropTarget.fireDragEnter( new DragInfo( e.getPoint(), ComponentTreePanel.paletteFlavor ) );
	}

	@Override
	public void mouseExited(MouseEvent e) {
		panel.dropTarget.fireDragExit();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		panel.dropTarget.fireDragOver( new DragInfo( e.getPoint(), ComponentTreePanel.paletteFlavor ) );
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		forwardKey( e );
	}

	@Override
	public void keyReleased(KeyEvent e) {
		forwardKey( e );
	}

	private void forwardKey(KeyEvent e) {
		// Presses and releases both update the cursor, so releasing the menu key brings back the
		// single-add cursor.
		panel.dragDropHandler.setCopyCursor( CursorFactory.isMenuModifierDown( e ) );
	}
}
