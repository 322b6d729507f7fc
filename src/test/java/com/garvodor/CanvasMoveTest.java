package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JViewport;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.NullLayout;

/**
 * Moving and resizing on the canvas: the selected component gets move and resize handles; dragging
 * it moves it by the mouse's way (the container's layout handler writes the new constraints),
 * dragging its lower right handle makes it larger, dragging with the copy modifier adds a named
 * copy, a component on the form itself moves to a new location, and a component dragged onto an
 * empty scroll pane becomes its view. The results are read from the form model.
 */
class CanvasMoveTest
{
	@Test
	void draggingTheSelectionMovesAndResizesIt() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", NullLayout.class );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", 10 );
		constraints.setPropertyInt( "y", 10 );
		constraints.setPropertyInt( "width", 80 );
		constraints.setPropertyInt( "height", 30 );
		panel.add( button, constraints );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			designer.select( button );
			Rectangle bounds = pane.getComponentBounds( button );
			assertEquals( 1, pane.getCanvas().getSelection().getSelectionCount() );
			// the screen shows the pane (and its handle layer) before the user drags
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			// drag the button 25 to the right, 15 down
			int x = bounds.x + 20;
			int y = bounds.y + 10;
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, x + 10, y + 5 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, x + 25, y + 15 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, x + 25, y + 15 ) );
			assertSame( panel, button.getParent() );
			assertEquals( 35, button.getConstraints().getPropertyInt( "x", 0 ) );
			assertEquals( 25, button.getConstraints().getPropertyInt( "y", 0 ) );
			assertEquals( 80, button.getConstraints().getPropertyInt( "width", -1 ) );

			// the lower right handle (its bounds still the old ones: the canvas does not follow)
			int hx = bounds.x + bounds.width;
			int hy = bounds.y + bounds.height;
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, hx, hy ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, hx + 10, hy + 5 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, hx + 20, hy + 10 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, hx + 20, hy + 10 ) );
			assertEquals( 100, button.getConstraints().getPropertyInt( "width", -1 ) );
			assertEquals( 40, button.getConstraints().getPropertyInt( "height", -1 ) );

			// with Control (Option on macOS) the drag copies: a new, named button at the new place
			int copyModifier = JavaVersions.altLayout ? MouseEvent.ALT_DOWN_MASK : MouseEvent.CTRL_DOWN_MASK;
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, x + 10, y, copyModifier ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, x + 10, y + 50, copyModifier ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, x + 10, y + 50, copyModifier ) );
			assertEquals( 2, panel.getComponentCount() );
			FormComponent copy = panel.getComponent( 1 );
			assertEquals( "javax.swing.JButton", copy.getClassName() );
			assertNotNull( copy.getName() );
			assertNotEquals( "button", copy.getName() );
			assertEquals( 60, copy.getConstraints().getPropertyInt( "y", 0 ) );
			assertEquals( 10, button.getConstraints().getPropertyInt( "y", 0 ) );

			// the panel on the form (a top-level component): its location moves
			designer.select( panel );
			Rectangle panelBounds = pane.getComponentBounds( panel );
			int px = panelBounds.x + 200;
			int py = panelBounds.y + 150;
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, px, py ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, px + 5, py ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, px + 5, py + 7 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, px + 5, py + 7 ) );
			assertEquals( new Point( 25, 27 ), panel.getConstraints().getProperty( "location" ) );
			assertEquals( new Dimension( 300, 200 ), panel.getConstraints().getProperty( "size" ) );
		} );
	}

	@Test
	void draggingIntoAnEmptyScrollPaneMakesItTheView() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", NullLayout.class );
		FormComponent area = new FormComponent( "javax.swing.JTextArea" );
		area.setName( "area" );
		panel.add( area, bounds( 10, 10, 80, 30 ) );
		FormContainer scrollPane = new FormContainer( "javax.swing.JScrollPane" );
		scrollPane.setName( "scrollPane" );
		// a form's scroll pane is laid out as its viewport (as the runtime creates it)
		scrollPane.setLayout( new FormLayoutManager( JViewport.class ) );
		panel.add( scrollPane, bounds( 150, 10, 120, 100 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			designer.select( area );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			Rectangle from = pane.getComponentBounds( area );
			Rectangle to = pane.getComponentBounds( scrollPane );
			int x = from.x + 10;
			int y = from.y + 10;
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, x + 10, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, to.x + 50, to.y + 50 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, to.x + 50, to.y + 50 ) );
			assertSame( scrollPane, area.getParent() );
			assertEquals( 1, panel.getComponentCount() );
			assertArrayEquals( new Object[] { area }, designer.getSelection() );
		} );
	}

	private static FormLayoutConstraints bounds( int x, int y, int width, int height ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", y );
		constraints.setPropertyInt( "width", width );
		constraints.setPropertyInt( "height", height );
		return constraints;
	}

	private static MouseEvent mouse( FormDesignPane pane, int id, int x, int y ) {
		return mouse( pane, id, x, y, 0 );
	}

	private static MouseEvent mouse( FormDesignPane pane, int id, int x, int y, int modifiers ) {
		return new MouseEvent( pane, id, System.currentTimeMillis(),
			((id == MouseEvent.MOUSE_RELEASED) ? 0 : MouseEvent.BUTTON1_DOWN_MASK) | modifiers, x, y, 1, false, MouseEvent.BUTTON1 );
	}
}
