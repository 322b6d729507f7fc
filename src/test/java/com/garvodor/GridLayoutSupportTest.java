package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormCreator;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

/**
 * A GridLayout container on the canvas: it shows with its components (its GridLayout handler), and
 * the palette's component dropped on the right half of the first cell is inserted after its
 * component, in an empty grid at the start. The results are read from the form model. The layout chooser (new form and
 * container dialogs) shows GridLayout's options panel. The saved form builds at runtime (002 FormCreator) as
 * designed.
 */
class GridLayoutSupportTest
{
	@Test
	void componentIsDroppedAtTheCellIndex() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GridLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ) );
		FormContainer empty = DesignerTestSetup.newPanel( "empty", GridLayout.class );
		panel.add( empty );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof GridLayoutSupport );
			Rectangle button1 = pane.getComponentBounds( panel.getComponent( 0 ) );
			assertFalse( button1.isEmpty() );

			FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", button1.x + button1.width * 3 / 4, button1.y + button1.height / 2 );
			assertEquals( 4, panel.getComponentCount() );
			assertEquals( "javax.swing.JLabel", panel.getComponent( 1 ).getClassName() );
			assertEquals( "button2", panel.getComponent( 2 ).getName() );

			Rectangle emptyBounds = pane.getComponentBounds( empty );
			FlowLayoutSupportTest.drop( designer, "javax.swing.JCheckBox", emptyBounds.x + emptyBounds.width / 2, emptyBounds.y + emptyBounds.height / 2 );
			assertEquals( 1, empty.getComponentCount() );
		} );
	}

	@Test
	void layoutChooserOffersTheGridOptions() throws Exception {
		DesignerTestSetup.inLayoutChooser( GridLayout.class, chooser -> {
			find( chooser, IntSpinner.class ).setIntValue( 3 );
			FormLayoutManager layout = chooser.getLayoutManager();
			assertSame( GridLayout.class, layout.getLayoutClass() );
			assertEquals( 3, layout.getPropertyInt( "columns", 0 ) );
		} );
	}

	/** Rows set to 0 in the property table after columns: the saved form's grid is built as it was designed. */
	@Test
	void savedGridWithZeroRowsBuildsAtRuntime() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GridLayout.class );
		panel.getLayout().setPropertyInt( "rows", 2 );
		panel.getLayout().setPropertyInt( "columns", 3 );
		panel.getLayout().setPropertyInt( "rows", 0 );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( DesignerTestSetup.newRootForm( panel ), out );

		FormCreator creator = new FormCreator( FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() ) );
		creator.createAll();
		GridLayout layout = (GridLayout) ((JPanel) creator.getComponent( "panel" )).getLayout();
		assertEquals( 0, layout.getRows() );
		assertEquals( 3, layout.getColumns() );
	}
}
