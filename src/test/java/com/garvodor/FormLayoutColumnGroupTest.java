/*
 * Builds a FormLayout panel with buttons in columns 1 and 3 and renders it on a test canvas. It
 * then drives the panel's column header with synthetic mouse events dispatched straight to the
 * design pane. The header's selection is read back from the FormLayoutDesigner handler. The
 * popup's Group item is then located by scanning every open window and clicked. The test finishes
 * by checking the group ids string stored on the layout model.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * FormLayout's column header: a click and a Ctrl+click select two columns, and the Group item of
 * the column menu (001 SetCommonValueAction) gives them one column group, written as the layout's
 * $columnGroupIds.
 */
class FormLayoutColumnGroupTest
{
	@Test
	void selectedColumnsAreGroupedFromTheHeaderMenu() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		// Writes the default column and row specs into the panel's layout, so column 2 is the gap
		// between the two button columns.
		LayoutFactory.create( FormLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		panel.add( button1, cell( 1, 1 ) );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		panel.add( button2, cell( 3, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			FormLayoutDesigner handler = (FormLayoutDesigner) pane.getLayoutHandler( panel );
			// Selecting a component inside the panel makes the panel's column header appear above
			// it, which is where the clicks below land.
			designer.select( button2 );
			// Nine pixels above the panel's top edge falls inside the column header strip.
			int y = pane.getComponentBounds( panel ).y - 9;
			Rectangle bounds1 = pane.getComponentBounds( button1 );
			Rectangle bounds2 = pane.getComponentBounds( button2 );
			// The horizontal centers of the two buttons lie inside columns 1 and 3, so they pick
			// those header cells.
			int x1 = bounds1.x + bounds1.width / 2;
			int x3 = bounds2.x + bounds2.width / 2;
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			// click on the first column, Ctrl+click on the third, the menu of the third keeps both
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_PRESSED, x1, y ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, x1, y ) );
			// With CTRL_DOWN_MASK the press adds column 3 to the existing selection instead of
			// replacing it.
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, x3, y, 1, false, MouseEvent.BUTTON1 ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, x3, y ) );
			// The boolean argument true marks this right-button press as a popup trigger, so the
			// column menu opens for column 3.
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, x3, y, 1, true, MouseEvent.BUTTON3 ) );
			// The true argument asks for column lines, the same flag the designer test passes to
			// selectLine for columns.
			assertArrayEquals( new int[] { 1, 3 }, handler.getSelectedLines( true ) );

			JMenuItem group = null;
			// The popup may sit in a window of its own, so every window is searched; without a
			// break, the last item named Group found wins.
			for( Window window : Window.getWindows() ) {
				JPopupMenu menu = DesignerTestSetup.find( window, JPopupMenu.class );
				for( int i = 0; menu != null && i < menu.getComponentCount(); i++ ) {
					if( menu.getComponent( i ) instanceof JMenuItem && "Group".equals( ((JMenuItem) menu.getComponent( i )).getText() ) )
						group = (JMenuItem) menu.getComponent( i );
				}
			}
			assertNotNull( group );
			assertTrue( group.isEnabled() );
			group.doClick();
			// One id per column: columns 1 and 3 share group 1, and 0 leaves gap column 2
			// ungrouped.
			assertEquals( "1, 0, 1", panel.getLayout().getPropertyString( "$columnGroupIds" ) );
		} );
	}

	/**
	 * Builds CellConstraints-class constraints that only set the cell position and leave the other
	 * cell properties unset.
	 */
	private static FormLayoutConstraints cell( int gridX, int gridY ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( CellConstraints.class );
		constraints.setPropertyInt( "gridX", gridX, 1 );
		constraints.setPropertyInt( "gridY", gridY, 1 );
		return constraints;
	}
}
