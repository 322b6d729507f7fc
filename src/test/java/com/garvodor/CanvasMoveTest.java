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
 * empty scroll pane becomes its view. The results are read from the form model, and the moved
 * and resized components' bounds from the canvas, which follows them.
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

		// the button's and the panel's bounds on the canvas before the drags
		Rectangle[] bounds = new Rectangle[2];
		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// the canvas moves its components at once (not animated)
			AppContext.setAnimationEnabled( false );
			FormDesignPane pane = designer.getDesignPane();
			designer.select( button );
			bounds[0] = pane.getComponentBounds( button );
			assertEquals( 1, pane.getCanvas().getSelection().getSelectionCount() );
			// the screen shows the pane (and its handle layer) before the user drags
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			// drag the button 25 to the right, 15 down
			drag( pane, bounds[0].x + 20, bounds[0].y + 10, 25, 15, 0 );
			assertSame( panel, button.getParent() );
			assertEquals( 35, button.getConstraints().getPropertyInt( "x", 0 ) );
			assertEquals( 25, button.getConstraints().getPropertyInt( "y", 0 ) );
			assertEquals( 80, button.getConstraints().getPropertyInt( "width", -1 ) );
		}, designer -> {
			// the canvas follows: the button stands at its new place, and so does its lower right handle
			FormDesignPane pane = designer.getDesignPane();
			Rectangle moved = pane.getComponentBounds( button );
			assertEquals( new Rectangle( bounds[0].x + 25, bounds[0].y + 15, 80, 30 ), moved );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			drag( pane, moved.x + moved.width, moved.y + moved.height, 20, 10, 0 );
			assertEquals( 100, button.getConstraints().getPropertyInt( "width", -1 ) );
			assertEquals( 40, button.getConstraints().getPropertyInt( "height", -1 ) );
			assertEquals( 25, button.getConstraints().getPropertyInt( "y", 0 ) );
		}, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			Rectangle resized = pane.getComponentBounds( button );
			assertEquals( new Rectangle( bounds[0].x + 25, bounds[0].y + 15, 100, 40 ), resized );

			// with Control (Option on macOS) the drag copies: a new, named button at the new place
			int copyModifier = JavaVersions.altLayout ? MouseEvent.ALT_DOWN_MASK : MouseEvent.CTRL_DOWN_MASK;
			drag( pane, resized.x + 20, resized.y + 10, 10, 50, copyModifier );
			assertEquals( 2, panel.getComponentCount() );
			FormComponent copy = panel.getComponent( 1 );
			assertEquals( "javax.swing.JButton", copy.getClassName() );
			assertNotNull( copy.getName() );
			assertNotEquals( "button", copy.getName() );
			assertEquals( 75, copy.getConstraints().getPropertyInt( "y", 0 ) );
			assertEquals( 25, button.getConstraints().getPropertyInt( "y", 0 ) );

			// the panel on the form (a top-level component): its location moves
			designer.select( panel );
			bounds[1] = pane.getComponentBounds( panel );
			drag( pane, bounds[1].x + 200, bounds[1].y + 150, 5, 7, 0 );
			assertEquals( new Point( 25, 27 ), panel.getConstraints().getProperty( "location" ) );
			assertEquals( new Dimension( 300, 200 ), panel.getConstraints().getProperty( "size" ) );
		}, designer -> {
			// and the canvas shows it there
			Rectangle panelBounds = designer.getDesignPane().getComponentBounds( panel );
			assertEquals( new Rectangle( bounds[1].x + 5, bounds[1].y + 7, 300, 200 ), panelBounds );
		} );
	}

	/** Drags on the canvas from x/y by dx/dy (in two steps) with the modifiers (the left button down). */
	private static void drag( FormDesignPane pane, int x, int y, int dx, int dy, int modifiers ) {
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, x + dx / 2, y + dy / 2, modifiers ) );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, x + dx, y + dy, modifiers ) );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, x + dx, y + dy, modifiers ) );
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
