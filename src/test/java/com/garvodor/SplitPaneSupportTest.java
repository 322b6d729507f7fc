/*
 * Builds a split pane with a JSplitPane layout, shows it on a 500 by 400 canvas and drops three
 * palette items. A label goes near the right edge, a button near the left edge, and then a check
 * box near the right edge again. Only the first two are kept, in drop order, and their constraints
 * name their sides.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

/**
 * A JSplitPane on the canvas: its handler (registered for JSplitPane) puts a palette component
 * dropped on a side into that side; a taken side takes no other component.
 */
class SplitPaneSupportTest
{
	@Test
	void paletteItemsFillTheSides() throws Exception {
		FormContainer splitPane = new FormContainer( "javax.swing.JSplitPane" );
		splitPane.setName( "splitPane" );
		splitPane.setLayout( new FormLayoutManager( JSplitPane.class ) );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( splitPane ), 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( designer.getContainerHandler( splitPane ) instanceof SplitPaneSupport );
			Rectangle bounds = pane.getComponentBounds( splitPane );
			// Twenty pixels in from the right edge; for example, a bounds x of 10 and width of 400
			// give 390, well inside the right half.
			int right = bounds.x + bounds.width - 20;

			DesignerTestSetup.addOnCanvas( designer, pane, "javax.swing.JLabel", right, bounds.y + 20 );
			DesignerTestSetup.addOnCanvas( designer, pane, "javax.swing.JButton", bounds.x + 5, bounds.y + 20 );
			// The label already fills the right side, so this drop must leave the count at two.
			DesignerTestSetup.addOnCanvas( designer, pane, "javax.swing.JCheckBox", right, bounds.y + 40 );
			assertEquals( 2, splitPane.getComponentCount() );
			assertEquals( "javax.swing.JLabel", splitPane.getComponent( 0 ).getClassName() );
			assertEquals( "right", splitPane.getComponent( 0 ).getConstraints().getProperty( "value" ) );
			assertEquals( "javax.swing.JButton", splitPane.getComponent( 1 ).getClassName() );
			assertEquals( "left", splitPane.getComponent( 1 ).getConstraints().getProperty( "value" ) );
		} );
	}
}
