package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Form designer mouse handler for popup menus and double-click actions.
 */
public class PopupMouseHandler
	extends AbstractMouseHandler
{
	public PopupMouseHandler( FormInputHandler handler ) {
		super( handler );
	}

	@Override
	public boolean isPanEnabled() {
		return false;
	}

	/**
	 * Shows the context menu for the element under the mouse. It does nothing if the hit element
	 * is not a PopupActionProvider or offers no actions.
	 */
	public void showPopupMenu( MouseEvent e ) {
		// hit test
		ElementHandle hitElement = ComponentHitTester.hitTest( handler, e );
		// A hit element without popup actions gets neither a selection change nor a menu.
		if( !(hitElement instanceof PopupActionProvider) )
			return;

		// make selected element active if not already
		if( !handler.getToolHandler().contains( hitElement ) )
			handler.getToolHandler().select( hitElement );

		// get popup menu actions
		ActionGroup actionGroup =
			((PopupActionProvider) hitElement).getPopupMenu( e );
		// An empty action group is treated like no group, so an empty menu never opens.
		if( actionGroup == null || actionGroup.getActionCount() == 0 )
			return;

		// build menu
		DesignerContext context = DesignerApp.getContext();
		ComponentPalette palette = context.getComponentPalette();
		JPopupMenu popupMenu = palette.buildPopupMenu(new ActionGroup( actionGroup ));

		// show menu
		popupMenu.show( handler.getHostComponent(), e.getX(), e.getY() );
	}

	/**
	 * Returns true only if an action was found and run, so mouseClicked consumes only clicks that
	 * did something.
	 */
	public boolean performDoubleClickAction( MouseEvent e ) {
		// hit test
		ElementHandle hitElement = ComponentHitTester.hitTest( handler, e );
		if( !(hitElement instanceof PopupActionProvider) )
			return false;

		// make selected element active if not already
		if( !handler.getToolHandler().contains( hitElement ) )
			handler.getToolHandler().select( hitElement );

		// get double-click action
		Action action = ((PopupActionProvider) hitElement).getPopupAction( e );
		if( action == null )
			return false;

		// perform action with the same modifier keys as double click
		action.actionPerformed( new ActionEvent( e.getSource(),
			ActionEvent.ACTION_FIRST, null, e.getModifiers() ) );

		return true;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// The trigger is checked on both press and release because platforms differ on which event
		// carries the popup trigger.
		handlePopupTrigger( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		handlePopupTrigger( e );
	}

	private void handlePopupTrigger( MouseEvent e ) {
		// open menu on popup trigger
		if( e.isPopupTrigger() ) {
			showPopupMenu( e );
			// Consuming keeps other handlers from acting on the click that opened the menu.
			e.consume();
		}
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// perform action of clicked element on left double-click
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 &&
			performDoubleClickAction( e ) )
		  e.consume();
	}
}
