package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;


import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

/**
 * A JPanel's default FlowLayout on the canvas: the panel and its components show (LayoutFactory
 * gives the container its FlowLayout handler), and the palette's component dropped on the right
 * half of the first button is inserted after it (the handler's drop index), on an empty panel at
 * the start; a button dragged onto the left half of the first one moves before it. The results are read
 * from the form model.
 */
class FlowLayoutSupportTest
{
	@Test
	void componentIsDroppedAtTheFlowIndex() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ) );
		FormContainer empty = DesignerTestSetup.newPanel( "empty", FlowLayout.class );
		panel.add( empty );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof FlowLayoutSupport );
			Rectangle button1 = pane.getComponentBounds( panel.getComponent( 0 ) );
			assertFalse( button1.isEmpty() );

			drop( designer, "javax.swing.JLabel", button1.x + button1.width * 3 / 4, button1.y + button1.height / 2 );
			assertEquals( 4, panel.getComponentCount() );
			assertEquals( "javax.swing.JLabel", panel.getComponent( 1 ).getClassName() );
			assertEquals( "button2", panel.getComponent( 2 ).getName() );

			Rectangle emptyBounds = pane.getComponentBounds( empty );
			drop( designer, "javax.swing.JCheckBox", emptyBounds.x + emptyBounds.width / 2, emptyBounds.y + emptyBounds.height / 2 );
			assertEquals( 1, empty.getComponentCount() );
			assertEquals( "javax.swing.JCheckBox", empty.getComponent( 0 ).getClassName() );

			// the second button dragged onto the left half of the first one moves to the start
			FormComponent button2 = panel.getComponent( 2 );
			designer.select( button2 );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			Rectangle bounds2 = pane.getComponentBounds( button2 );
			int x = bounds2.x + bounds2.width / 2;
			int y = bounds2.y + bounds2.height / 2;
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, x, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, x - 10, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, button1.x + button1.width / 4, y ) );
			pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, 0, button1.x + button1.width / 4, y ) );
			assertSame( button2, panel.getComponent( 0 ) );
			assertEquals( 4, panel.getComponentCount() );
		} );
	}

	/**
	 * Arms the palette's item (mode 2) and clicks it onto the canvas at x/y.
	 */
	static void drop( DesignContext designer, String className, int x, int y ) {
		DesignerTestSetup.addOnCanvas( designer, designer.getDesignPane(), className, x, y );
	}

	private static MouseEvent mouse( FormDesignPane pane, int id, int modifiers, int x, int y ) {
		return new MouseEvent( pane, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1 );
	}
}
