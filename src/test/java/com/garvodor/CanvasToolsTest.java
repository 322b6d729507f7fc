package com.garvodor;

import static com.garvodor.DesignerTestSetup.mouse;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.NullLayout;

/**
 * The design pane's tools: a press on the form's empty area and a drag select the components the
 * dragged rectangle touches (not one that holds the whole rectangle), the release ends the marquee
 * mode; a click (through the window, over a live button) selects a component and the arrow keys
 * move the selection to its siblings; the component under the mouse gets an outline and is told
 * to the designer's listeners; a double click opens the in-place text editor.
 */
class CanvasToolsTest
{
	private FormContainer panel;
	private FormComponent near;
	private FormComponent far;

	@Test
	void dragSelectsTheTouchedComponents() throws Exception {
		onCanvas( (designer, pane) -> {
			// press on the form's empty area, drag over the near button (in the panel at 20/20)
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, 5, 5 ) );
			assertEquals( 1, designer.getMode() );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, 130, 80 ) );
		}, (designer, pane) -> {
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, 130, 80 ) );
			assertEquals( 0, designer.getMode() );
			assertEquals( new HashSet<>( Arrays.asList( panel, near ) ),
				new HashSet<>( Arrays.asList( designer.getSelection() ) ) );
		} );
	}

	@Test
	void clickAndArrowKeySelect() throws Exception {
		onCanvas( (designer, pane) -> {
			// the click on the button reaches the canvas, not the button
			DesignerTestSetup.dispatchToWindow( mouse( pane, MouseEvent.MOUSE_PRESSED, 35, 35 ) );
			DesignerTestSetup.dispatchToWindow( mouse( pane, MouseEvent.MOUSE_RELEASED, 35, 35 ) );
			assertArrayEquals( new Object[] { near }, designer.getSelection() );

			// the next component of the same container
			pane.dispatchEvent( new KeyEvent( pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED ) );
			assertArrayEquals( new Object[] { far }, designer.getSelection() );
		}, (designer, pane) -> {} );
	}

	@Test
	void hoverOutlinesTheComponentUnderTheMouse() throws Exception {
		Object[] hovered = new Object[1];
		onCanvas( (designer, pane) -> {
			designer.addPropertyChangeListener( "hoverComponent", e -> hovered[0] = e.getNewValue() );
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 35, 35, 0, false ) );
			assertSame( near, hovered[0] );
			Figure[] outlines = pane.getCanvas().getFeedbackLayer().getChildren();
			assertEquals( 1, outlines.length );
			assertEquals( new Rectangle( 30, 30, 80, 30 ), outlines[0].getBounds() );
		}, (designer, pane) -> {} );
	}

	@Test
	void selectingAnInternalFrameBringsItToFront() throws Exception {
		FormContainer desktop = new FormContainer( "javax.swing.JDesktopPane" );
		desktop.setLayout( new FormLayoutManager( JDesktopPane.class ) );
		FormComponent front = addInternalFrame( desktop, "front" );
		FormComponent back = addInternalFrame( desktop, "back" );
		onCanvas( desktop, (designer, pane) -> {
			JInternalFrame backFrame = (JInternalFrame) designer.getComponentValue( back );
			JDesktopPane desktopPane = (JDesktopPane) backFrame.getParent();
			backFrame.toBack();
			assertNotEquals( 0, desktopPane.getPosition( backFrame ) );

			designer.select( back );
			assertEquals( 0, desktopPane.getPosition( backFrame ) );
		} );
	}

	@Test
	void doubleClickEditsTextInPlace() throws Exception {
		FormContainer labelPanel = new FormContainer( "javax.swing.JPanel" );
		labelPanel.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "label" );
		label.setProperty( "text", "Hi" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", 10 );
		constraints.setPropertyInt( "y", 10 );
		labelPanel.add( label, constraints );
		onCanvas( labelPanel, (designer, pane) -> {
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, 32, 32 ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, 32, 32 ) );
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 32, 32, 2, false, MouseEvent.BUTTON1 ) );

			// the label's text in a field over it; Escape closes it without a change
			InlineTextField field = designer.getInPlaceEditor();
			assertNotNull( field );
			assertEquals( "Hi", field.getText() );
			// over the form, where the mouse reaches it
			assertSame( field, SwingUtilities.getDeepestComponentAt( pane, field.getX() + 2, field.getY() + 2 ) );
			field.dispatchEvent( new KeyEvent( field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE ) );
			assertNull( designer.getInPlaceEditor() );
			assertEquals( "Hi", label.getProperty( "text" ) );
		} );
	}

	private static FormComponent addInternalFrame( FormContainer desktop, String name ) {
		FormComponent frame = new FormComponent( "javax.swing.JInternalFrame" );
		frame.setName( name );
		frame.setProperty( "visible", true );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", 10 );
		constraints.setPropertyInt( "y", 10 );
		constraints.setPropertyInt( "width", 100 );
		constraints.setPropertyInt( "height", 80 );
		desktop.add( frame, constraints );
		return frame;
	}

	private interface CanvasStep {
		void run( DesignContext designer, FormDesignPane pane );
	}

	/** The form: a panel with two buttons. */
	private void onCanvas( CanvasStep first, CanvasStep second ) throws Exception {
		panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		near = addButton( panel, "near", 10, 10 );
		far = addButton( panel, "far", 150, 100 );
		onCanvas( panel, first, second );
	}

	private void onCanvas( FormContainer top, CanvasStep steps ) throws Exception {
		onCanvas( top, steps, (designer, pane) -> {} );
	}

	/** Shows the form (the container at 20/20 on the canvas, 300x200) in a designer, then runs the steps on the event thread. */
	private void onCanvas( FormContainer top, CanvasStep first, CanvasStep second ) throws Exception {
		FormModel model = DesignerTestSetup.newRootForm( top );
		top.getConstraints().setProperty( "location", new Point( 10, 10 ) );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		DesignContext[] designer = new DesignContext[1];
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer[0] = new DesignContext( null );
				designer[0].setFormModel( model );
				designer[0].getDesignPane();
				frame.add( designer[0] );
				frame.setSize( 500, 400 );
				frame.setVisible( true );
			} );
			FormDesignPane pane = designer[0].getDesignPane();
			SwingUtilities.invokeAndWait( () -> {
				frame.validate();
				first.run( designer[0], pane );
			} );
			// the rubber band selects on its timer
			Thread.sleep( 300 );
			SwingUtilities.invokeAndWait( () -> second.run( designer[0], pane ) );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	private static FormComponent addButton( FormContainer panel, String name, int x, int y ) {
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( name );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", y );
		constraints.setPropertyInt( "width", 80 );
		constraints.setPropertyInt( "height", 30 );
		panel.add( button, constraints );
		return button;
	}
}
