/*
 * Runs the owner's customize action on a left double click and consumes the click only when the
 * action reports itself enabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

//---- class CustomizeClickHandler ----------------------------------------

/**
 * Invokes the "Customize" action on double mouse click on an owner component.
 */
class CustomizeClickHandler
	extends AbstractMouseHandler
{
	private final DesignContext owner;

	CustomizeClickHandler( DesignContext owner, DesignCanvas ec ) {
		super( ec );
		this.owner = owner;
	}

	public boolean isConsumingEvents() {
		return false;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( e ) )
		{
			if( customizeAction() )
				e.consume();
		}
	}

	private boolean customizeAction() {
		Action action = owner.getActionMap().get( "customize" );
		// Only a CustomizeBeanAction stored under the key customize is run; any other or missing
		// action leaves the event unconsumed.
		if( action == null || !(action instanceof CustomizeBeanAction) )
			return false;

		((CustomizeBeanAction) action).actionPerformed(
			new ActionEvent( owner, ActionEvent.ACTION_PERFORMED, null ) );

		// The action runs whatever its enabled state; the flag read afterwards only decides
		// whether the click is consumed.
		return action.isEnabled();
	}
}
