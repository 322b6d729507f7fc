package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.jupiter.api.Test;

/**
 * Menus built from action groups: a menu follows later changes of its group when it opens again;
 * an inline group becomes a tool bar row whose toggle actions are toggle buttons.
 */
class ActionMenuTest
{
	private static SharedAction action( String name, int flags ) {
		SharedAction action = new SharedAction( flags ) {
			@Override
			public void actionPerformed( ActionEvent e ) {
			}
		};
		action.putValue( Action.NAME, name );
		return action;
	}

	private static void open( ActionMenu menu ) {
		JPopupMenu popup = menu.getPopupMenu();
		for( PopupMenuListener l : popup.getPopupMenuListeners() )
			l.popupMenuWillBecomeVisible( new PopupMenuEvent( popup ) );
	}

	@Test
	void menuFollowsGroup() {
		ActionGroup group = new ActionGroup();
		group.addAction( action( "Cut", 0 ) );
		ActionMenu menu = new ActionMenu( group );
		assertEquals( 1, menu.getMenuComponentCount() );

		group.addAction( action( "Copy", 0 ) );
		open( menu );
		assertEquals( 2, menu.getMenuComponentCount() );
		assertEquals( "Copy", ((JMenuItem) menu.getMenuComponent( 1 )).getText() );

		// unchanged group: the items stay the same objects
		Object first = menu.getMenuComponent( 0 );
		open( menu );
		assertSame( first, menu.getMenuComponent( 0 ) );
	}

	@Test
	void inlineGroupIsToolBarRow() {
		ActionGroup row = new ActionGroup( "Align" );
		row.setInline( true );
		row.setHidden( true );
		row.addAction( action( "Left", 0 ) );
		row.addAction( action( "Grid", 1 ) );
		ActionGroup group = new ActionGroup();
		group.addAction( row );

		ActionMenu menu = new ActionMenu( group );
		assertEquals( 1, menu.getMenuComponentCount() );
		MenuToolBar toolBar = (MenuToolBar) menu.getMenuComponent( 0 );
		// name label, then one element per action
		assertEquals( 3, toolBar.getComponentCount() );
		assertTrue( toolBar.getComponent( 1 ) instanceof MenuItemElement );
		assertTrue( toolBar.getComponent( 2 ) instanceof JToggleButton );
		assertEquals( 2, toolBar.getSubElements().length );
	}
}
