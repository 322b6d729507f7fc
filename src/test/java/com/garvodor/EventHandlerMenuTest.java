package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

/**
 * The "add event handler" menu of an event row in the properties view: it lists the listeners
 * of the component's bean info (a submenu for a listener with several methods) and marks the listener
 * methods that the component already handles.
 */
class EventHandlerMenuTest
{
	@Test
	void eventRowMenuListsTheListenersOfTheComponent() {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormEvent action = new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "buttonActionPerformed", true, null );
		button.addEvent( action );
		DesignContext designer = DesignerTestSetup.newRootDesigner( button );

		ActionGroup rowActions = new EventProperty( designer, action ).createActions( null );
		EventHandlerMenu menu = (EventHandlerMenu) rowActions.getActions()[0];

		List<Action> entries = new ArrayList<>();
		collect( menu, entries );

		// a listener with one method is a direct entry; the handled method is marked
		BaseAction actionPerformed = (BaseAction) find( entries, "ActionListener - actionPerformed..." );
		assertNotNull( actionPerformed );
		assertTrue( actionPerformed.isSelected() );

		// a listener with several methods is a submenu of its methods; none is handled yet
		assertTrue( find( entries, "MouseListener" ) instanceof ActionGroup );
		BaseAction mouseClicked = (BaseAction) find( entries, "mouseClicked..." );
		assertNotNull( mouseClicked );
		assertFalse( mouseClicked.isSelected() );
	}

	private static void collect( ActionGroup group, List<Action> entries ) {
		group.updateActions();
		for( Action a : group.getActions() ) {
			if( a == null )
				continue;
			entries.add( a );
			if( a instanceof ActionGroup )
				collect( (ActionGroup) a, entries );
		}
	}

	private static Action find( List<Action> entries, String name ) {
		for( Action a : entries ) {
			if( name.equals( a.getValue( Action.NAME ) ) )
				return a;
		}
		return null;
	}
}
