package com.garvodor;

import static com.garvodor.DesignerTestSetup.mouse;
import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

/**
 * A BoxLayout container on the canvas: its view shows (the handler registered for BoxLayout lays it
 * out), and the palette's component dropped into it goes before or after the loaded component,
 * depending on the half of it under the mouse; a loaded component dragged onto the left half of the
 * first one moves to the start; Edit > Paste adds the copied component after the others, Edit >
 * Duplicate puts the copy right after the original. The results are read from the form model.
 */
class BoxLayoutSupportTest
{
	@Test
	void paletteItemGoesBeforeOrAfterTheComponentUnderTheMouse() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", BoxLayout.class );
		FormComponent first = DesignerTestSetup.newComponent( "javax.swing.JLabel", "first" );
		first.setProperty( "text", "First name" );
		panel.add( first );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( designer.getContainerHandler( panel ) instanceof BoxLayoutSupport );
			Rectangle label = pane.getComponentBounds( panel.getComponent( 0 ) );

			addOnCanvas( designer, pane, "javax.swing.JButton", label.x + label.width - 1, label.y + 2 );
			addOnCanvas( designer, pane, "javax.swing.JTextField", label.x + 1, label.y + 2 );
			assertEquals( 3, panel.getComponentCount() );
			assertEquals( "javax.swing.JTextField", panel.getComponent( 0 ).getClassName() );
			assertEquals( "first", panel.getComponent( 1 ).getName() );
			assertEquals( "javax.swing.JButton", panel.getComponent( 2 ).getClassName() );
		} );
	}

	@Test
	void draggedComponentMovesBeforeTheComponentUnderTheMouse() throws Exception {
		FormComponent first = DesignerTestSetup.newComponent( "javax.swing.JLabel", "first" );
		first.setProperty( "text", "First name" );
		FormComponent second = DesignerTestSetup.newComponent( "javax.swing.JLabel", "second" );
		second.setProperty( "text", "Last name" );
		FormModel model = DesignerTestSetup.newForm( BoxLayout.class, first, second );
		FormContainer panel = first.getParent();

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			designer.select( second );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			Rectangle from = pane.getComponentBounds( second );
			Rectangle to = pane.getComponentBounds( first );
			int y = from.y + from.height / 2;
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, from.x + from.width / 2, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, from.x + from.width / 2 - 10, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, to.x + to.width / 4, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, to.x + to.width / 4, y ) );
			assertArrayEquals( new FormComponent[] { second, first }, panel.getComponents() );
		} );
	}

	@Test
	void pastedAndDuplicatedComponentsAreAdded() throws Exception {
		FormComponent first = DesignerTestSetup.newComponent( "javax.swing.JLabel", "first" );
		FormModel model = DesignerTestSetup.newForm( BoxLayout.class, first );
		FormContainer panel = first.getParent();

		DesignerTestSetup.onCanvas( model, 400, 300, designer -> {
			designer.setSelection( new FormSelectable[] { first } );
			designer.getAction( "copy-to-clipboard" ).actionPerformed( new ActionEvent( designer, 0, "copy-to-clipboard" ) );
			designer.getAction( "paste-from-clipboard" ).actionPerformed( new ActionEvent( designer, 0, "paste-from-clipboard" ) );

			assertEquals( 2, panel.getComponentCount() );
			FormComponent pasted = panel.getComponent( 1 );
			assertEquals( "javax.swing.JLabel", pasted.getClassName() );
			assertArrayEquals( new FormSelectable[] { pasted }, designer.getSelection() );

			// Edit > Duplicate of the first: its copy goes right after it
			designer.setSelection( new FormSelectable[] { first } );
			assertTrue( designer.getAction( "duplicate" ).isEnabled() );
			designer.getAction( "duplicate" ).actionPerformed( new ActionEvent( designer, 0, "duplicate" ) );
			assertEquals( 3, panel.getComponentCount() );
			assertSame( first, panel.getComponent( 0 ) );
			assertSame( pasted, panel.getComponent( 2 ) );
		} );
	}
}
