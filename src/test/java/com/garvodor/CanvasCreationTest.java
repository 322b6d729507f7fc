package com.garvodor;

import static com.garvodor.DesignerTestSetup.mouse;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.Timer;


import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.NullLayout;

/**
 * Adding the palette's component on the canvas: with the palette's item armed (mode 2, as a press
 * on its palette button does), a press and drag on the design pane add the component to the
 * container under the mouse at the release point (the container's layout handler places it), named
 * and selected, and the designer goes back to the select mode; Escape during the drag adds nothing;
 * the item chosen last is the one added; on the form's free area it becomes a top-level component;
 * a popup menu dropped on a panel goes to the form (the only container that takes popup menus);
 * a window added on the form gets the default size 200x200.
 * The
 * results are read from the form model.
 */
class CanvasCreationTest
{
	@Test
	void paletteItemIsAddedWhereTheMouseIsReleased() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", NullLayout.class );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			Rectangle bounds = pane.getComponentBounds( panel );

			armItem( designer, "JButton", ChoiceResult.TYPE_COMPONENT, "javax.swing.JButton" );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, bounds.x + 10, bounds.y + 10 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, bounds.x + 30, bounds.y + 40 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, bounds.x + 30, bounds.y + 40 ) );

			assertEquals( 1, panel.getComponentCount() );
			FormComponent button = panel.getComponent( 0 );
			assertEquals( "javax.swing.JButton", button.getClassName() );
			assertEquals( "button1", button.getName() );
			assertArrayEquals( new Object[] { button }, designer.getSelection() );
			assertEquals( 30, button.getConstraints().getPropertyInt( "x", 0 ) );
			assertEquals( 40, button.getConstraints().getPropertyInt( "y", 0 ) );
			assertEquals( 0, designer.getMode() );

			// Escape during the drag cancels the creation
			designer.setMode( 2 );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, bounds.x + 100, bounds.y + 100 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, bounds.x + 120, bounds.y + 110 ) );
			pane.dispatchEvent( new KeyEvent( pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, bounds.x + 120, bounds.y + 110 ) );
			assertEquals( 1, panel.getComponentCount() );
			assertEquals( 0, designer.getMode() );

			// another palette item chosen while adding (the mode stays 2): the press adds that one
			designer.setMode( 2 );
			designer.setItemToAdd( new ChoiceResult( "JLabel", null, null, ChoiceResult.TYPE_COMPONENT, "javax.swing.JLabel" ) );
			click( pane, bounds.x + 100, bounds.y + 100 );
			assertEquals( 2, panel.getComponentCount() );
			assertEquals( "javax.swing.JLabel", panel.getComponent( 1 ).getClassName() );

			// on the free area of the form: a new top-level component there (its location counts from
			// the canvas's default location 10,10)
			designer.setMode( 2 );
			click( pane, 400, 300 );
			assertEquals( 2, model.getRoot().getComponentCount() );
			assertEquals( new Point( 390, 290 ), model.getRoot().getComponent( 1 ).getConstraints().getProperty( "location" ) );

			// back in the select mode a press adds nothing
			click( pane, bounds.x + 150, bounds.y + 150 );
			assertEquals( 2, panel.getComponentCount() );
		} );
	}

	@Test
	void popupMenuDroppedOnAPanelGoesToTheForm() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			Rectangle bounds = pane.getComponentBounds( panel );
			armItem( designer, "JPopupMenu", ChoiceResult.TYPE_CONTAINER, "javax.swing.JPopupMenu" );
			click( pane, bounds.x + 50, bounds.y + 50 );

			assertEquals( 0, panel.getComponentCount() );
			assertEquals( 2, model.getRoot().getComponentCount() );
			assertEquals( "javax.swing.JPopupMenu", model.getRoot().getComponent( 1 ).getClassName() );
		} );
	}

	@Test
	void windowOnTheFormGetsTheDefaultSize() throws Exception {
		FormModel model = DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "panel", FlowLayout.class ) );
		// the layout dialog that a new window asks: OK
		Timer ok = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				if( window.isShowing() && window instanceof LayoutDialog )
					SwingUtilities.invokeLater( ((LayoutDialog) window)::okPressed );
			}
		} );
		try {
			DesignerTestSetup.onCanvas( model, 600, 400, designer -> {
				armItem( designer, "JDialog", ChoiceResult.TYPE_WINDOW, "javax.swing.JDialog" );
				ok.start();
				click( designer.getDesignPane(), 380, 240 );
			}, designer -> {
				FormComponent dialog = model.getRoot().getComponent( 1 );
				assertEquals( new Dimension( 200, 200 ), dialog.getConstraints().getProperty( "size" ) );
				assertEquals( 200, designer.getDesignPane().getComponentBounds( dialog ).width );
			} );
		} finally {
			ok.stop();
		}
	}

	/** Arms the palette's item (mode 2), as a press on its palette button does. */
	private static void armItem( DesignContext designer, String name, int type, String className ) {
		designer.setItemToAdd( new ChoiceResult( name, null, null, type, className ) );
		designer.setMode( 2 );
	}

	/** A press and release of the left button at the point of the canvas. */
	private static void click( FormDesignPane pane, int x, int y ) {
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, x, y ) );
	}
}
