package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Tool for selecting and deselecting components in design.
 * Mouse behavior:
 *  click on component: add/select component from selection;
 *                      replace selection if CTRL is not pressed
 *  ALT+click: select enclosing container
 * Keyboard behavior:
 *  arrows, PgUp, PgDown, Home, End: move selection to another component
 */
class SelectTool
	extends AbstractMouseHandler
{
	private final DesignContext owner;

	// mouse location (or null if not pressed)
	private FormComponent pressedComponent;
	/**
	 * Null whenever no left press is in progress; mouseDragged relies on that.
	 */
	private Point pressPoint;
	private boolean dragged;

	SelectTool( DesignContext owner, DesignCanvas canvas ) {
		super( canvas );

		this.owner = owner;
	}

	@Override
	public boolean isDragEnabled() {
		return false;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// assure that canvas has focus for getting keyboard events
		canvas.ensureFocus();

		// Popup triggers and other buttons leave the selection alone.
		if( !SwingUtilities.isLeftMouseButton( e ) || e.isPopupTrigger() )
			return;

		// State from the previous press is cleared before any early return below.
		pressedComponent = null;
		pressPoint = e.getPoint();
		dragged = false;

		// do nothing if mouse pressed inside a handle
		Figure f = canvas.getHandleLayer().findFigureAt( e.getX(), e.getY() );
		if( f != null && f instanceof Handle )
			return;

		// get component under the mouse pointer
		FormComponent comp = owner.getDesignPane().getFormComponentAt( e.getPoint() );
		// A click on empty space while an in-place editor is open keeps the selection.
		if( comp == null && owner.getInPlaceEditor() != null )
			return;

		// convert form root location to component
		if( comp != null )
			comp = ComponentCreator.getSelectableComponent( comp );

		// handle selection of root
		if( comp instanceof FormRoot ) {
			// A press on the root clears the selection and passes the same event to the rubber
			// band tool, if one is installed.
			owner.clearSelection();
			owner.setMode( 1 );
			AbstractMouseHandler t = canvas.getToolDispatcher().getTool( RubberBandSelector.class );
			if( t != null )
				t.mousePressed( e );
			return;
		}

		// handle selection
		boolean multiSelection = (JavaVersions.isMacOS)
			? e.isMetaDown()
			: e.isControlDown();
		// Command on macOS, Ctrl elsewhere; either one toggles in the same way as Shift.
		if( multiSelection || e.isShiftDown() ) {
			// CTRL+click or SHIFT+click -> toggle selection of component
			if( comp == null )
				; // nothing to select (click in empty space)
			else if( owner.isSelected( comp ) )
				owner.removeFromSelection( comp );
			else
				owner.addToSelection( comp );
		} else if( e.isAltDown() ) {
			// select enclosing container
			if( comp != null ) {
				// if selection is already inside or equal to enclosing component -> select enclosing component
				FormComponent encl = comp;
				// Walks up from the clicked component; the first selected one found is replaced by
				// its parent unless that parent is the root. Example: with a panel selected,
				// Alt+click on a button inside it selects the panel's parent.
				while( encl != null && !(encl instanceof FormRoot) ) {
					if( owner.isSelected( encl ) ) {
						FormComponent p = encl.getParent();
						if( p instanceof FormRoot )
							p = null;
						if( p != null )
							comp = p;
						break;
					}
					encl = encl.getParent();
				}
			}
			selectComponent( comp );
		} else
			selectComponent( comp );
		owner.fireSelectionChanged();
	}

	/*
	 * Replace selection with passed component.
	 * If passed component is not selected, replace right now.
	 * If passed component is already selected, wait for mouse release.
	 * Pressed component is ignored if this is a drag operation.
	 */
	private void selectComponent( FormComponent comp ) {
		// A null component (click in empty space) clears the selection.
		if( comp != null ) {
			if( !owner.isSelected( comp ) ) {
				// not yet selected, select now
				owner.select( comp );
			} else {
				// already selected, wait for mouse release
				pressedComponent = comp;
			}
		} else
			owner.clearSelection();
	}

	/**
	 * Clicking an already selected component narrows the selection to it only here, and only if
	 * the mouse moved no more than 3 pixels, so dragging a multi-selection keeps it whole.
	 */
	@Override
	public void mouseReleased( MouseEvent e ) {
		// ignore right click
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		// update selection on mouse release
		if( pressedComponent != null && !dragged )
			owner.select( pressedComponent );

		// Reset so drags without a new press are ignored.
		pressedComponent = null;
		pressPoint = null;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		// don't handle move if mouse was not pressed
		if( pressPoint == null )
			return;

		// if mouse moved more than 3 pixels it is a drag operation
		if( pressPoint.distance( e.getPoint() ) > 3 )
			dragged = true;
	}

	@Override
	public void keyPressed( KeyEvent e ) {
		// only handle key events without modifiers
		if( e.getModifiers() != 0 )
			return;

		// This switch only filters keys; the second switch picks the move.
		switch( e.getKeyCode() ) {
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
				break;
			default:
				return;
		}

		// no selection -> ignore
		FormComponent selectedComp = owner.getSelectedComponent();
		if( selectedComp == null )
			return;

		// no parent -> ignore
		FormContainer parent = selectedComp.getParent();
		if( parent == null )
			return;

		// no container handler -> ignore
		ContainerHandler ch = owner.getContainerHandlers().getHandler( parent );
		if( ch == null )
			return;

		// find selection navigator
		ComponentTraversalBase navigator = ch.createIndicator();
		// Containers without their own navigator use the default one.
		if( navigator == null )
			navigator = ComponentTraversalBase.DEFAULT;

		// find next selection
		FormComponent nextSelection = null;
		switch( e.getKeyCode() ) {
			case KeyEvent.VK_PAGE_UP:
				nextSelection = navigator.getPageUpTarget( selectedComp );
				break;
			case KeyEvent.VK_PAGE_DOWN:
				nextSelection = navigator.getPageDownTarget( selectedComp );
				break;
			case KeyEvent.VK_HOME:
				nextSelection = navigator.getHomeTarget( selectedComp );
				break;
			case KeyEvent.VK_END:
				nextSelection = navigator.getEndTarget( selectedComp );
				break;
			case KeyEvent.VK_LEFT:
				nextSelection = navigator.getLeftTarget( selectedComp );
				break;
			case KeyEvent.VK_UP:
				nextSelection = navigator.getUpTarget( selectedComp );
				break;
			case KeyEvent.VK_RIGHT:
				nextSelection = navigator.getRightTarget( selectedComp );
				break;
			case KeyEvent.VK_DOWN:
				nextSelection = navigator.getDownTarget( selectedComp );
				break;
		}

		//---- update selection
		e.consume();

		// The key was consumed even when there is no next component, so it stops here at the edge
		// of a container.
		if( nextSelection != null ) {
			// reset selection
			owner.select( nextSelection );
			owner.getDesignPane().scrollToComponents( new FormComponent[] { nextSelection } );
		}
	}
}
