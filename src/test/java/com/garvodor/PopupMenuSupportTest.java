package com.garvodor;

import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.function.Consumer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

/**
 * A menu of a menu bar on the canvas: its handler (registered for JMenu) shows the menu's popup
 * in the canvas's popup layer while the menu is selected, and the empty popup takes the palette's
 * menu item dropped onto its placeholder; in the component tree, a click with the palette's menu
 * item on the menu's row adds the item (with a free name) to the menu. The results are read from the form model.
 */
class PopupMenuSupportTest
{
	private final FormContainer menuBar = new FormContainer( "javax.swing.JMenuBar" );
	private final FormContainer menu = new FormContainer( "javax.swing.JMenu" );

	@Test
	void paletteItemsAreAddedToTheMenu() throws Exception {
		inDesigner( designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( designer.getContainerHandler( menu ) instanceof PopupMenuSupport );

			// the selected menu shows its (empty) popup below it
			designer.select( menu );
			pane.validate();
			Rectangle bounds = pane.getComponentBounds( menu );
			addOnCanvas( designer, pane, "javax.swing.JMenuItem", bounds.x + 10, bounds.y + bounds.height + 8 );
			assertEquals( 1, menu.getComponentCount() );
			assertEquals( "javax.swing.JMenuItem", menu.getComponent( 0 ).getClassName() );
		} );
	}

	@Test
	void treeClickAddsPaletteItemToTheMenu() throws Exception {
		inDesigner( designer -> {
			ComponentTreePanel view = new ComponentTreePanel( designer );
			ComponentTreeModel treeModel = (ComponentTreeModel) view.tree.getModel();
			view.tree.expandPath( treeModel.getPath( menuBar ) );
			Rectangle row = view.tree.getPathBounds( treeModel.getPath( menu ) );
			int x = row.x + row.width / 2, y = row.y + row.height / 2;

			designer.setItemToAdd( new ChoiceResult( "javax.swing.JMenuItem", null, null, ChoiceResult.TYPE_COMPONENT, "javax.swing.JMenuItem" ) );
			designer.setMode( 2 );
			for( MouseMotionListener l : view.tree.getMouseMotionListeners() )
				l.mouseMoved( new MouseEvent( view.tree, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false ) );
			for( MouseListener l : view.tree.getMouseListeners() )
				l.mouseReleased( new MouseEvent( view.tree, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1 ) );
		} );
		// the tree adds the item later on the event thread
		SwingUtilities.invokeAndWait( () -> {
			assertEquals( 1, menu.getComponentCount() );
			assertEquals( "javax.swing.JMenuItem", menu.getComponent( 0 ).getClassName() );
			// with a free name, as on the canvas
			assertEquals( "menuItem1", menu.getComponent( 0 ).getName() );
		} );
	}

	/**
	 * Shows a form with a menu bar holding the empty menu "File" on the canvas and runs the step on
	 * the event thread.
	 */
	private void inDesigner( Consumer<DesignContext> step ) throws Exception {
		menuBar.setName( "menuBar" );
		menuBar.setLayout( new FormLayoutManager( JMenuBar.class ) );
		menu.setName( "menu" );
		menu.setLayout( new FormLayoutManager( JMenu.class ) );
		menu.setProperty( "text", "File" );
		menuBar.add( menu );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( menuBar ), 500, 400, step );
	}
}
