package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;


import org.junit.jupiter.api.Test;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;

/**
 * An IntelliJ IDEA GridLayoutManager container (2 x 2) on the canvas: it shows its components
 * (its IntelliJGridLayoutSupport handler), and the palette's component dropped into the free
 * cell below the second button (right of the third) gets that cell's column and row. The result is read from the form model.
 */
class IntelliJGridLayoutSupportTest
{
	@Test
	void componentIsDroppedIntoTheCell() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GridLayoutManager.class );
		panel.getLayout().setPropertyInt( "$columnCount", 2, 0 );
		panel.getLayout().setPropertyInt( "$rowCount", 2, 0 );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), cell( 0, 0 ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ), cell( 0, 1 ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button3" ), cell( 1, 0 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof IntelliJGridLayoutSupport );
			Rectangle button2 = pane.getComponentBounds( panel.getComponent( 1 ) );
			Rectangle button3 = pane.getComponentBounds( panel.getComponent( 2 ) );
			assertFalse( button2.isEmpty() );

			FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", button2.x + button2.width / 2, button3.y + button3.height / 2 );
			assertEquals( 4, panel.getComponentCount() );
			FormComponent label = panel.getComponent( 3 );
			assertEquals( "javax.swing.JLabel", label.getClassName() );
			assertEquals( 1, label.getConstraints().getPropertyInt( "column", 0 ) );
			assertEquals( 1, label.getConstraints().getPropertyInt( "row", 0 ) );
		} );
	}

	private static FormLayoutConstraints cell( int row, int column ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( GridConstraints.class );
		constraints.setPropertyInt( "row", row, 0 );
		constraints.setPropertyInt( "column", column, 0 );
		return constraints;
	}
}
