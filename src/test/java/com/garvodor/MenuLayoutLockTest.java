/*
 * Checks that the designer offers no way to change the layout of a menu bar or of a popup menu.
 * Each container has one child and its own Swing class as layout. assertLayoutLocked opens the
 * form on a 400 by 300 canvas and selects the container. It then scans the context menu's actions
 * for a LayoutChoiceGroupAction, and the rows of a properties view for a LayoutManagerProperty.
 * Finding either one fails the test, with the container's class name as the message.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.Action;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormSelectable;

/**
 * A menu bar and a popup menu keep their own layout: their context menu offers no layout menu and
 * the properties view no layout row.
 */
class MenuLayoutLockTest
{
	@Test
	void menuBarLayoutIsNotOffered() throws Exception {
		FormContainer menuBar = new FormContainer( "javax.swing.JMenuBar" );
		menuBar.setName( "menuBar" );
		menuBar.setLayout( new FormLayoutManager( JMenuBar.class ) );
		menuBar.add( DesignerTestSetup.newComponent( "javax.swing.JMenu", "menu" ) );
		assertLayoutLocked( menuBar );
	}

	@Test
	void popupMenuLayoutIsNotOffered() throws Exception {
		FormContainer popup = new FormContainer( "javax.swing.JPopupMenu" );
		popup.setName( "popup" );
		popup.setLayout( new FormLayoutManager( JPopupMenu.class ) );
		popup.add( DesignerTestSetup.newComponent( "javax.swing.JMenuItem", "item" ) );
		assertLayoutLocked( popup );
	}

	private static void assertLayoutLocked( FormContainer container ) throws Exception {
		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( container ), 400, 300, designer -> {
			designer.select( container );
			ActionGroup actions = designer.getPopupActions( designer.getSelectedComponents(), 0 );
			// A null action group means there is no context menu at all, which offers no layout
			// choice either, so the check passes.
			if( actions != null ) {
				for( Action a : actions.getActions() )
					assertFalse( a instanceof LayoutChoiceGroupAction, container.getClassName() );
			}

			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			// The selection is set after the view has been created, so the table's rows are those
			// of this container.
			designer.setSelection( new FormSelectable[] { container } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			for( int row = 0; row < table.getRowCount(); row++ )
				assertFalse( table.getItem( row ) instanceof LayoutManagerProperty, container.getClassName() );
		} );
	}
}
