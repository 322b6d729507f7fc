package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.BoxLayout;

import org.jdesktop.swingx.HorizontalLayout;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

/**
 * A container with the SwingX HorizontalLayout on the canvas: LayoutFactory gives it its handler,
 * an empty nested container (0 pixels wide) gets room along the axis and the following button moves
 * behind it, and the palette's component dropped on the left half of the button is inserted before it.
 * The results are read from the form model.
 */
class HorizontalLayoutSupportTest
{
	@Test
	void emptyNestedContainerGetsRoomAndDropGoesToTheRowIndex() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", HorizontalLayout.class );
		FormContainer empty = DesignerTestSetup.newPanel( "empty", BoxLayout.class );
		panel.add( empty );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof HorizontalLayoutSupport );
			Rectangle nested = pane.getComponentBounds( empty );
			Rectangle button = pane.getComponentBounds( panel.getComponent( 1 ) );
			assertEquals( UIScaler.scale( 20 ), nested.width );
			assertEquals( nested.x + nested.width, button.x );

			int x = button.x + button.width / 4;
			int y = button.y + button.height / 2;
			DesignerTestSetup.addOnCanvas( designer, pane, "javax.swing.JLabel", x, y );
			assertEquals( 3, panel.getComponentCount() );
			assertEquals( "javax.swing.JLabel", panel.getComponent( 1 ).getClassName() );
			assertEquals( "button1", panel.getComponent( 2 ).getName() );
		} );
	}
}
