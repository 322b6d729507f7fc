package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.BoxLayout;

import org.jdesktop.swingx.VerticalLayout;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

/**
 * A container with the SwingX VerticalLayout on the canvas: LayoutFactory gives it its handler,
 * an empty nested container (0 pixels high) gets room along the axis, and the palette's component dropped on the
 * upper half of the button is inserted before it. The results are read from the form model.
 */
class VerticalLayoutSupportTest
{
	@Test
	void componentIsDroppedAtTheColumnIndex() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", VerticalLayout.class );
		FormContainer empty = DesignerTestSetup.newPanel( "empty", BoxLayout.class );
		panel.add( empty );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof VerticalLayoutSupport );
			assertEquals( UIScaler.scale( 20 ), pane.getComponentBounds( empty ).height );

			Rectangle button = pane.getComponentBounds( panel.getComponent( 1 ) );
			int x = button.x + button.width / 2;
			int y = button.y + button.height / 4;
			DesignerTestSetup.addOnCanvas( designer, pane, "javax.swing.JLabel", x, y );
			assertEquals( 3, panel.getComponentCount() );
			assertEquals( "javax.swing.JLabel", panel.getComponent( 1 ).getClassName() );
			assertEquals( "button1", panel.getComponent( 2 ).getName() );
		} );
	}
}
