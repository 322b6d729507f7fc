/*
 * Base drop target for a Swing component that leaves accept and drop decisions to the subclass
 * hooks canAccept and doDrop, and scrolls the component while the cursor rests near its visible
 * edge. Drag enter creates a Swing timer. Drag over starts it when the cursor has moved no more
 * than the hysteresis since the previous event and stops it on larger moves. Each tick recomputes
 * the inner autoscroll area and scrolls when the last point lies in the border band. When enabled,
 * a temporary glass pane replaces the root pane's own and paints through paintGlassPane; exit and
 * drop stop the timer and restore the original glass pane.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.Timer;

public abstract class AutoscrollDropTarget
	implements DropTargetListener
{
	/**
	 * Timing and movement limits come from desktop properties and fall back to 100 ms delays and
	 * 10 pixels.
	 */
	private static int autoscrollInitialDelay = getDesktopInt( "DnD.Autoscroll.initialDelay", 100 );
	private static int autoscrollInterval = getDesktopInt( "DnD.Autoscroll.interval"     , 100 );
	private static int cursorHysteresis = getDesktopInt( "DnD.Autoscroll.cursorHysteresis", 10 );
	/**
	 * Depth of the edge band that triggers scrolling; it is passed through UIScaler.scale2
	 * wherever it is used.
	 */
	private static Insets autoscrollInsets = new Insets( 20, 20, 20, 20 );

	private final JComponent component;
	private final boolean autoscrollEnabled;
	private JPanel glassPane;
	private JRootPane rootPane;
	private Component savedGlassPane;
	private final DropTarget dropTarget;
	private final Rectangle autoscrollArea = new Rectangle();
	/**
	 * Cursor location of the latest drag event, which the timer reads; it is null between drags.
	 */
	private Point lastPoint;
	private Timer autoscrollTimer;
	private Rectangle visibleRect;

	protected AutoscrollDropTarget( JComponent component, int style, boolean autoscrollEnabled ) {
		this.component = component;
		this.autoscrollEnabled = autoscrollEnabled;
		// Registering the DropTarget on the component is what routes that component's DnD events
		// to this listener.
		dropTarget = new DropTarget( component, style, this );
	}

	public void dispose() {
		dropTarget.removeDropTargetListener( this );
		dropTarget.setComponent( null );
	}

	public JComponent getComponent() {
		return component;
	}

	//---- DropTargetListener interface ---------------------------------------

	@Override
	public void dragEnter( DropTargetDragEvent e ) {
		processDrag( new DragInfo( e ) );
	}

	public void processDrag( DragInfo drag ) {
		// remember cursor location
		lastPoint = drag.getLocation();

		// create autoscroll timer
		createTimer();

		// The flag decides only whether the glass pane is installed; the timer is created and run
		// either way.
		if( autoscrollEnabled )
			installGlassPane();

		// accept?
		int dropAction = drag.getDropAction();
		if( canAccept( dropAction, drag ) )
			drag.acceptDrag( dropAction );
		else
			drag.rejectDrag();
	}

	@Override
	public void dragOver( DropTargetDragEvent e ) {
		updateDrag( new DragInfo( e ) );
	}

	public void updateDrag( DragInfo drag ) {
		// check whether dragEnter() was called
		if( autoscrollTimer == null )
			processDrag( drag );

		// accept?
		int dropAction = drag.getDropAction();
		if( canAccept( dropAction, drag ) )
			drag.acceptDrag( dropAction );
		else
			drag.rejectDrag();

		// update autoscroll
		updateAutoscroll( drag.getLocation() );
	}

	@Override
	public void dropActionChanged( DropTargetDragEvent e ) {
		processDropAction( new DragInfo( e ) );
	}

	public void processDropAction( DragInfo drag ) {
		// accept?
		int dropAction = drag.getDropAction();
		if( canAccept( dropAction, drag ) )
			drag.acceptDrag( dropAction );
		else
			drag.rejectDrag();
	}

	@Override
	public void dragExit( DropTargetEvent e ) {
		endDrag();
	}

	public void endDrag() {
		stopAutoscroll();
	}

	@Override
	public void drop( DropTargetDropEvent e_ ) {
		processDrop( new DropInfo( e_ ) );
	}

	public void processDrop( DropInfo drop ) {
		int dropAction = drop.getDropAction();
		// Here canAccept receives null instead of a DragInfo, so implementations must handle a
		// null drag.
		if( canAccept( dropAction, null ) ) {
			drop.acceptDrop( dropAction );
			drop.dropComplete( doDrop( drop ) );
		} else
			drop.rejectDrop();

		// Runs whether the drop was accepted or rejected, so the timer and glass pane are always
		// cleaned up.
		stopAutoscroll();
	}

	//---- DropTarget implementation methods ----------------------------------

	protected abstract boolean canAccept( int dropAction, DragInfo drag );

	protected abstract boolean doDrop( DropInfo drop );

	/**
	 * True when either the copy bit or the move bit is set, for example ACTION_COPY_OR_MOVE or
	 * LINK plus COPY; false for ACTION_LINK alone.
	 */
	protected boolean hasAcceptableAction( int dropAction ) {
		return (dropAction & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) != 0;
	}

	//---- autoscroll implementation methods ----------------------------------

	protected void stopAutoscroll() {
		// remove custom glass pane
		removeGlassPane();

		// stop timer
		lastPoint = null;
		if( autoscrollTimer != null ) {
			autoscrollTimer.stop();
			autoscrollTimer = null;
		}
	}

	/**
	 * Install custom glass pane in root pane for drawing.
	 */
	private void installGlassPane() {
		// rootPane doubles as the installed marker, so repeated calls to processDrag install the
		// pane only once.
		if( rootPane != null )
			return; // already installed

		glassPane = new AutoscrollGlassPane( this );
		glassPane.setOpaque( false );

		rootPane = component.getRootPane();
		savedGlassPane = rootPane.getGlassPane();
		rootPane.setGlassPane( glassPane );
		glassPane.setVisible( true );

		// The glass pane covers the component, so the component's explicitly set cursor is copied
		// over to stay in effect.
		if( component.isCursorSet() )
			glassPane.setCursor( component.getCursor() );
	}

	private void removeGlassPane() {
		if( rootPane == null )
			return; // not installed

		// hide custom glass pane and restore original glass pane
		glassPane.setVisible( false );
		rootPane.setGlassPane( savedGlassPane );

		// reset state
		glassPane = null;
		rootPane = null;
		savedGlassPane = null;
	}

	public JComponent getGlassPane() {
		return glassPane;
	}

	protected void paintGlassPane( JPanel p, Graphics g ) {
	}

	private void createTimer() {
		// An existing timer is kept. The timer is null only between drags, which is how updateDrag
		// detects a missed dragEnter.
		if( autoscrollTimer != null )
			return;

		autoscrollTimer = new Timer( autoscrollInterval, e -> {
			// Synchronized with updateAutoscroll because both read or replace lastPoint. Only
			// points inside the visible rect but outside the inner area cause a scroll.
			synchronized( AutoscrollDropTarget.this ) {
				// update autoscroll areas for last known cursor location
				updateAreas( lastPoint );
				// scroll component if needed
				if( visibleRect.contains( lastPoint ) && !autoscrollArea.contains( lastPoint ) )
					scrollIfNeeded( lastPoint );
			}
		} );
		autoscrollTimer.setInitialDelay( autoscrollInitialDelay );
	}

	/**
	 * Starts autoscroll timer if cursor stopped for some time.
	 */
	private synchronized void updateAutoscroll( Point point ) {
		// Compares against the previous event's point, not against where the cursor first stopped.
		// With a hysteresis of 10, a move of 11 pixels on either axis stops the timer and a move
		// of 3 starts it.
		if( Math.abs( point.x - lastPoint.x ) > cursorHysteresis ||
			Math.abs( point.y - lastPoint.y ) > cursorHysteresis )
		{
			if( autoscrollTimer.isRunning() )
				autoscrollTimer.stop();
		} else {
			if( !autoscrollTimer.isRunning() )
				autoscrollTimer.start();
		}

		// remember cursor location
		lastPoint = point;
	}

	/**
	 * Calculates autoscroll area (area where autoscroll is activated) for
	 *  given cursor location.
	 */
	private void updateAreas( Point point ) {
		visibleRect = component.getVisibleRect();

		// Example with insets that scale to 20: a visible rect of (0, 0, 200, 100) gives an area
		// of (20, 20, 160, 60).
		this.autoscrollArea.setBounds(
			visibleRect.x + UIScaler.scale2( autoscrollInsets.left ),
			visibleRect.y + UIScaler.scale2( autoscrollInsets.top ),
			visibleRect.width - UIScaler.scale2( autoscrollInsets.left + autoscrollInsets.right ),
			visibleRect.height - UIScaler.scale2( autoscrollInsets.top + autoscrollInsets.bottom ) );
	}

	/**
	 * Scroll component if necessary.
	 */
	private void scrollIfNeeded( Point point ) {
		// The vertical and horizontal checks are independent, so a point in a corner band scrolls
		// both ways. Each target rect lies just outside the visible rect and is one inset deep, so
		// scrollRectToVisible moves the view by about that amount; when scrolling up, the rect
		// starts at visibleRect.y - 20 with a height of 20.
		if( point.y < this.autoscrollArea.y ) {
			// scroll up
			int delta = UIScaler.scale2( autoscrollInsets.top );
			Rectangle r = new Rectangle(
				this.autoscrollArea.x,
				visibleRect.y - delta,
				this.autoscrollArea.width,
				delta );
			component.scrollRectToVisible( r );
		} else if( point.y > this.autoscrollArea.y + this.autoscrollArea.height ) {
			// scroll down
			int delta = UIScaler.scale2( autoscrollInsets.bottom );
			Rectangle r = new Rectangle(
				this.autoscrollArea.x,
				visibleRect.y + visibleRect.height,
				this.autoscrollArea.width,
				delta );
			component.scrollRectToVisible( r );
		}
		if( point.x < this.autoscrollArea.x ) {
			// scroll left
			int delta = UIScaler.scale2( autoscrollInsets.left );
			Rectangle r = new Rectangle(
				visibleRect.x - delta,
				this.autoscrollArea.y,
				delta,
				this.autoscrollArea.height );
			component.scrollRectToVisible( r );
		} else if( point.x > this.autoscrollArea.x + this.autoscrollArea.width ) {
			// scroll right
			int delta = UIScaler.scale2( autoscrollInsets.right );
			Rectangle r = new Rectangle(
				visibleRect.x + visibleRect.width,
				this.autoscrollArea.y,
				delta,
				this.autoscrollArea.height );
			component.scrollRectToVisible( r );
		}
	}

	/**
	 * Returns requested desktop property as an integer.
	 */
	static int getDesktopInt( String name, int defaultValue ) {
		Object value = Toolkit.getDefaultToolkit().getDesktopProperty( name );
		// Any value that is not an Integer, including an absent property, yields the default.
		return (value instanceof Integer) ? ((Integer)value).intValue() : defaultValue;
	}
}
