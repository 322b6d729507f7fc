/*
 * Draggable divider between the first and last components of a DividedPanel. Its vertical flag
 * picks the side it resizes: true drives the first size and false the last. Dragging converts the
 * pointer into split pane coordinates, sets that side's size, clamped to the component's minimum
 * while the pane is adjusting, and lays the pane out again. A double click sets the chosen side to
 * half of its size plus the middle component's extent. The dragging flag, set on drag and cleared
 * on release, keeps the resize cursor if the pointer leaves the thin divider mid-drag.
 */
package com.garvodor;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Draggable divider of a DividedPanel.
 */

public class SplitDividerPanel
	extends JPanel
{
	protected boolean dragging;
	protected Point dragStartPoint;

	final DividedPanel splitPane;
	private final boolean vertical;

	public SplitDividerPanel( DividedPanel splitPane, boolean vertical ) {
		this.splitPane = splitPane;
		setFocusable( false );
		// Enabling these events lets processMouseEvent and processMouseMotionEvent receive them
		// without any registered listener.
		enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK );

		this.vertical = vertical;
		relayout( splitPane.vertical );
	}

	@Override
	public void paint( Graphics g ) {
		// With spacing, only a band of the divider width is painted, offset by half the spacing;
		// the last argument, from 1 to 4, is chosen from orientation and which side this divider
		// serves.
		if( splitPane.dividerSpacing > 0 ) {
			// paint background
			g.setColor( getBackground() );
			if( splitPane.isVertical() )
				BorderPainter.paintBackground( g,
					0, splitPane.dividerSpacing / 2, getWidth(), splitPane.getDividerWidth(),
					vertical ? 3 : 1 );
			else
				BorderPainter.paintBackground( g,
					splitPane.dividerSpacing / 2, 0, splitPane.getDividerWidth(), getHeight(),
					vertical ? 4 : 2 );
		} else
			super.paint( g );
	}

	void relayout( boolean vertical ) {
		removeAll();
		if( !splitPane.pendingVertical )
			return;
	}

	private void toggleCollapse() {
		if( splitPane.middleComponent != null ) {
			// Example: with firstSize 100 and a middle component 200 high in a vertical pane, the
			// first size becomes (100 + 200) / 2 = 150.
			int newSize = (vertical ? splitPane.firstSize : splitPane.lastSize) +
				(splitPane.vertical ? splitPane.middleComponent.getHeight() : splitPane.middleComponent.getWidth() );

			// set new size
			if( vertical )
				splitPane.setFirstSize( newSize / 2 );
			else
				splitPane.setLastSize( newSize / 2 );
		}
	}

	@Override
	protected void processMouseMotionEvent( MouseEvent e ) {
		super.processMouseMotionEvent( e );

		if( MouseEvent.MOUSE_DRAGGED == e.getID() ) {
			dragging = true;
			setCursor( splitPane.isVertical() ? Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR ) : Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );

			dragStartPoint = SwingUtilities.convertPoint( this, e.getPoint(), splitPane );
			if( splitPane.isVertical() ) {
				if( getHeight() > 0 ) {
					if( vertical )
						splitPane.setFirstSize( Math.max( minimumSizeOf( splitPane.firstComponent ), dragStartPoint.y ) );
					else
						splitPane.setLastSize( Math.max( minimumSizeOf( splitPane.lastComponent ), splitPane.getHeight() - dragStartPoint.y - splitPane.getDividerWidth() ));
				}
			} else {
				// The last side is measured from the far edge: in a pane 800 wide with a 6-pixel
				// divider, dragging to x 600 gives a last size of 800 - 600 - 6 = 194.
				if( getWidth() > 0 ) {
					if( vertical )
						splitPane.setFirstSize( Math.max( minimumSizeOf( splitPane.firstComponent ), dragStartPoint.x ) );
					else
						splitPane.setLastSize( Math.max( minimumSizeOf( splitPane.lastComponent ), splitPane.getWidth() - dragStartPoint.x - splitPane.getDividerWidth() ) );
				}
			}

			splitPane.doLayout();
		}
	}

	private int minimumSizeOf( JComponent c ) {
		// Minimums apply only while the pane is adjusting and both outer components exist and are
		// visible; otherwise 0 lets a side shrink freely.
		if( !splitPane.isAdjusting() || c == null ||
			splitPane.firstComponent == null || !splitPane.firstComponent.isVisible() ||
			splitPane.lastComponent == null || !splitPane.lastComponent.isVisible() )
			return 0;

		return splitPane.isVertical() ? c.getMinimumSize().height : c.getMinimumSize().width;
	}

	@Override
	protected void processMouseEvent( MouseEvent e ) {
		super.processMouseEvent( e );

		switch( e.getID() ) {
			case MouseEvent.MOUSE_CLICKED:
				if( e.getClickCount() == 2 )
					toggleCollapse();
				break;

			case MouseEvent.MOUSE_ENTERED:
				setCursor( splitPane.isVertical() ? Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR ) : Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );
				break;

			case MouseEvent.MOUSE_EXITED:
				if( !dragging )
					setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
				break;

			case MouseEvent.MOUSE_PRESSED:
				setCursor( splitPane.isVertical() ? Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR ) : Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );
				break;

			case MouseEvent.MOUSE_RELEASED:
				dragging = false;
				dragStartPoint = null;
				break;
		}
	}
}
