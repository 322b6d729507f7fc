package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.TableConstraints;
import com.garvodor.runtime.TableSpec;

import info.clearthought.layout.TableLayout;

/**
 * A TableLayout container on the canvas: it shows its components in their cells (its
 * TableLayoutHandler), and the palette's component dropped into the free cell right of the
 * first button (above the second) gets that cell's gridX/gridY; one dropped right of the last column gets
 * a new column. The canvas does not follow the changes (see DesignerTestSetup); the result is read
 * from the form model.
 */
class TableLayoutHandlerTest
{
	@Test
	void componentIsDroppedIntoTheCell() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", TableLayout.class );
		// the column and row specs as the layout chooser (new form / container dialogs) writes them
		FocusWidthUnitConverter.ensureLoaded(); // as the designer's start does
		LayoutFactory.create( TableLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), cell( 0, 0 ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ), cell( 1, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof TableLayoutHandler );
			Rectangle button1 = pane.getComponentBounds( panel.getComponent( 0 ) );
			Rectangle button2 = pane.getComponentBounds( panel.getComponent( 1 ) );
			assertTrue( button2.x >= button1.x + button1.width );
			assertTrue( button2.y >= button1.y + button1.height );

			FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", button2.x + button2.width / 2, button1.y + button1.height / 2 );
			assertEquals( 3, panel.getComponentCount() );
			FormComponent label = panel.getComponent( 2 );
			assertEquals( "javax.swing.JLabel", label.getClassName() );
			assertEquals( 1, label.getConstraints().getPropertyInt( "gridX", 0 ) );
			assertEquals( 0, label.getConstraints().getPropertyInt( "gridY", 0 ) );

			// a cell right of the last column gets a new column
			FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", button2.x + button2.width + 12, button2.y + button2.height / 2 );
			FormComponent label2 = panel.getComponent( 3 );
			assertEquals( 2, label2.getConstraints().getPropertyInt( "gridX", 0 ) );
			assertEquals( 1, label2.getConstraints().getPropertyInt( "gridY", 0 ) );
			assertEquals( 3, TableSpec.decodeSpecs( panel.getLayout().getPropertyString( "$columnSpecs" ) ).length );
		} );
	}

	private static FormLayoutConstraints cell( int x, int y ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( TableConstraints.class );
		constraints.setPropertyInt( "gridX", x, 0 );
		constraints.setPropertyInt( "gridY", y, 0 );
		return constraints;
	}
}
