/*
 * Converts a GridBagLayout panel to MigLayout and back through ContainerUtils.changeLayout. The
 * panel holds a label, a text field and a button that spans two columns. After each step the test
 * checks the layout properties and the cell constraints. The forward step maps the column specs,
 * the gaps and the grid positions to MigLayout constraint strings. The step back is made with the
 * form open on the canvas and checks grid positions, the span and the gap. Design time is set for
 * the run and restored in finally.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GridBagLayout;
import java.beans.Beans;

import net.miginfocom.swing.MigLayout;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.GridBagConstraintsEx;

/**
 * Changing a container's layout between GridBagLayout and MigLayout (the layout menu's command)
 * keeps the components in their cells: to MigLayout from the GridBag constraints, back from the
 * cells that MigLayout gives the components on the canvas.
 */
class MigLayoutConversionTest
{
	@Test
	void gridBagToMigLayoutAndBack() throws Exception {
		boolean oldDesignTime = Beans.isDesignTime();
		Beans.setDesignTime( true ); // as the designer's start does: MigLayout keeps the constraint texts
		try {
			convertAndBack();
		} finally {
			Beans.setDesignTime( oldDesignTime );
		}
	}

	private static void convertAndBack() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GridBagLayout.class );
		// Two columns, the second with weight 1.0; the conversion writes this as
		// [fill][grow,fill].
		panel.getLayout().setProperty( "$columnSpecs", "0, 0:1.0" );
		panel.getLayout().setProperty( "$rowSpecs", "0, 0" );
		// Both gaps of 5 become gap 5 5 in the layout constraints, and hGap 5 again after
		// converting back.
		panel.getLayout().setPropertyInt( "$hGap", 5, 0 );
		panel.getLayout().setPropertyInt( "$vGap", 5, 0 );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" ), cell( 0, 0, 1 ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JTextField", "field" ), cell( 1, 0, 1 ) );
		// The button starts in column 0 of row 1 with a width of two columns, expected after
		// conversion as cell 0 1 2 1.
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button" ), cell( 0, 1, 2 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			ContainerUtils.changeLayout( panel, MigLayout.class.getName(), designer, designer );
			assertSame( MigLayout.class, panel.getLayout().getLayoutClass() );
			// insets 0 0 0 0 and hidemode 3 are written as well as the gap.
			assertEquals( "insets 0 0 0 0,hidemode 3,gap 5 5", panel.getLayout().getProperty( "$layoutConstraints" ) );
			assertEquals( "[fill][grow,fill]", panel.getLayout().getProperty( "$columnConstraints" ) );
			// Component 1 is the field at column 1, row 0; the label's cell is not checked.
			assertEquals( "cell 1 0", panel.getComponent( 1 ).getConstraints().getProperty( "value" ) );
			assertEquals( "cell 0 1 2 1", panel.getComponent( 2 ).getConstraints().getProperty( "value" ) );

			// back: the cells of the MigLayout container on the canvas
			ContainerUtils.changeLayout( panel, GridBagLayout.class.getName(), designer, designer );
			assertSame( GridBagLayout.class, panel.getLayout().getLayoutClass() );
			FormLayoutConstraints field = panel.getComponent( 1 ).getConstraints();
			assertEquals( 1, field.getPropertyInt( "gridx", 0 ) );
			FormLayoutConstraints button = panel.getComponent( 2 ).getConstraints();
			assertEquals( 1, button.getPropertyInt( "gridy", 0 ) );
			assertEquals( 2, button.getPropertyInt( "gridwidth", 1 ) );
			// The gap survives the round trip through MigLayout's gap 5 5.
			assertEquals( 5, panel.getLayout().getPropertyInt( "$hGap", 0 ) );
		} );
	}

	/**
	 * Builds GridBagConstraintsEx constraints with only column, row and width set; height and
	 * weights are left unset.
	 */
	private static FormLayoutConstraints cell( int x, int y, int width ) {
		FormLayoutConstraints c = new FormLayoutConstraints( GridBagConstraintsEx.class );
		c.setPropertyInt( "gridx", x, 0 );
		c.setPropertyInt( "gridy", y, 0 );
		c.setPropertyInt( "gridwidth", width, 1 );
		return c;
	}
}
