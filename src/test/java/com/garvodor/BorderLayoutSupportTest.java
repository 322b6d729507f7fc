package com.garvodor;

import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Rectangle;


import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;

/**
 * A BorderLayout container on the canvas: its view shows (the handler registered for BorderLayout
 * lays it out), and the palette's component dropped into its top area goes to "North", one dropped
 * into its middle to "Center", an area that holds a component takes none. The results are read from the form model.
 */
class BorderLayoutSupportTest
{
	@Test
	void paletteItemGoesToTheAreaUnderTheMouse() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", BorderLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "status" ), new FormLayoutConstraints( String.class, "South" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( designer.getContainerHandler( panel ) instanceof BorderLayoutSupport );
			Rectangle bounds = pane.getComponentBounds( panel );

			addOnCanvas( designer, pane, "javax.swing.JButton", bounds.x + 150, bounds.y + 10 );
			addOnCanvas( designer, pane, "javax.swing.JLabel", bounds.x + 150, bounds.y + 100 );
			assertEquals( 3, panel.getComponentCount() );
			assertEquals( "North", panel.getComponent( 1 ).getConstraints().getPropertyString( "value" ) );
			FormComponent label = panel.getComponent( 2 );
			assertEquals( "javax.swing.JLabel", label.getClassName() );
			assertEquals( "Center", label.getConstraints().getPropertyString( "value" ) );

			// the bottom area holds the loaded "status" label: nothing is added there
			addOnCanvas( designer, pane, "javax.swing.JTextField", bounds.x + 150, bounds.y + bounds.height - 5 );
			assertEquals( 3, panel.getComponentCount() );
		} );
	}
}
