package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Tracks focus for a collapsible CollapsiblePanel and moves focus into it on mouse press.
 */
class FocusRestorer
	extends MouseAdapter
	implements PropertyChangeListener
{
	final CollapsiblePanel owner;
	FocusRestorer( CollapsiblePanel owner ) { super(); this.owner = owner; }

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Non-collapsible panels never change their collapsed state.
		if (!owner.isCollapsible())
			return;

		// pass on whether the permanent focus owner is within the owner panel
		EventQueue.invokeLater( () -> {
			// Read later on the event queue, so the permanent focus owner reflects the finished
			// focus change. A null owner leaves the state unchanged.
			Component oldFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager()
					.getPermanentFocusOwner();
			if( oldFocusOwner != null )
				owner.setCollapsed( SwingUtilities.isDescendingFrom( oldFocusOwner, owner ) );
		} );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// move focus into the owner panel when clicked
		Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.getDefaultFocusTraversalPolicy().getDefaultComponent( owner );
		// Falls back to the panel itself when it has no focusable default component.
		if( component != null )
			component.requestFocus();
		else
			owner.requestFocus();
	}
}
