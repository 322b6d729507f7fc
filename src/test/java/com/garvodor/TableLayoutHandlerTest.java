package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.TableConstraints;
import com.garvodor.runtime.TableSpec;

import info.clearthought.layout.TableLayout;

/**
 * A TableLayout container on the canvas: it shows its components in their cells (its
 * TableLayoutHandler), and the palette's component dropped into the free cell right of the
 * first button (above the second) gets that cell's gridX/gridY; one dropped right of the last column gets
 * a new column. The result is read
 * from the form model. A double-click on a column's header cell opens its properties (TableLinePropsPanel),
 * whose OK writes the edited spec into the form model and lays out the container again; the column
 * header's cells (AlignedHeaderRenderer) mark the part of an empty column that the layout adds.
 * The properties view edits a component's cell and alignment and the container's gaps.
 */
class TableLayoutHandlerTest
{
	@Test
	void componentIsDroppedIntoTheCell() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", TableLayout.class );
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

	@Test
	void cellIsEditedInThePropertiesView() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormContainer panel = panelWithButton( button );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			PropertyTableModel table = DesignerTestSetup.propertiesTable( designer, button );
			table.setValueAt( 1, DesignerTestSetup.findRow( table, "gridX" ), 1 );
			table.setValueAt( 2, DesignerTestSetup.findRow( table, "hAlign" ), 1 );
			assertEquals( 1, button.getConstraints().getPropertyInt( "gridX", 0 ) );
			assertEquals( 2, button.getConstraints().getPropertyInt( "hAlign", -1 ) );

			designer.setSelection( new FormSelectable[] { panel } );
			table.setValueAt( 8, DesignerTestSetup.findRow( table, "hGap" ), 1 );
			assertEquals( 8, panel.getLayout().getPropertyInt( "hGap", 0 ) );
		} );
	}

	@Test
	void columnIsEditedInItsPropertiesByDoubleClickOnTheHeader() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormContainer panel = panelWithButton( button );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			TableLayoutHandler handler = (TableLayoutHandler) pane.getLayoutHandler( panel );
			designer.select( button );
			Rectangle bounds = pane.getComponentBounds( button );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			// the dialog shows the column's spec; it is set to "left, 80 pixel" and OK is pressed
			Object[] shownSpec = new Object[1];
			SwingUtilities.invokeLater( () -> {
				for( Window window : Window.getWindows() ) {
					if( !(window instanceof Cursor2) || !window.isShowing() )
						continue;
					TableLinePropsPanel props = DesignerTestSetup.find( window, TableLinePropsPanel.class );
					shownSpec[0] = props.getFirstKey().getValue();
					props.setFirstKey( new TaggedValue( new TableSpec( 2, 80 ) ) );
					((Cursor2) window).handleButton( StandardDialog.OK_ID );
				}
			} );
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, bounds.x + bounds.width / 2, pane.getComponentBounds( panel ).y - 7, 2, false, MouseEvent.BUTTON1 ) );
			assertEquals( new TableSpec(), shownSpec[0] );
			assertEquals( "LEFT:80.0, pref", panel.getLayout().getPropertyString( "$columnSpecs" ) );

			// the container is laid out again with the new column width
			SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			EventQueue.invokeLater( loop::exit );
			loop.enter();
			assertEquals( 80, handler.getCellMatrix().getColumnSpan( 0 ) );
		} );
	}

	@Test
	void columnHeaderMarksTheSpaceAddedToAnEmptyColumn() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormContainer panel = panelWithButton( button );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			TableLayoutHandler handler = (TableLayoutHandler) pane.getLayoutHandler( panel );
			designer.select( button );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			// the second column is empty: its preferred size is 0, the layout shows it wider
			ColumnSpecEditor header = handler.getColumnSpecEditor();
			assertTrue( header.getChild( 1 ) instanceof AlignedHeaderRenderer );
			BufferedImage filled = paintCell( header.getChild( 1 ) );
			assertEquals( UIColors.getOutsideColor().getRGB(), filled.getRGB( filled.getWidth() - 3, 1 ) );
			BufferedImage used = paintCell( header.getChild( 0 ) );
			assertNotEquals( UIColors.getOutsideColor().getRGB(), used.getRGB( used.getWidth() - 3, 1 ) );
		} );
	}

	private static BufferedImage paintCell( Figure cell ) {
		BufferedImage image = new BufferedImage( cell.getWidth(), cell.getHeight(), BufferedImage.TYPE_INT_ARGB );
		cell.paint( image.getGraphics() );
		return image;
	}

	/**
	 * A TableLayout panel (specs as the layout chooser writes them) holding the button in the
	 * first cell.
	 */
	private static FormContainer panelWithButton( FormComponent button ) {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", TableLayout.class );
		panel.add( button, cell( 0, 0 ) );
		return panel;
	}

	private static FormLayoutConstraints cell( int x, int y ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( TableConstraints.class );
		constraints.setPropertyInt( "gridX", x, 0 );
		constraints.setPropertyInt( "gridY", y, 0 );
		return constraints;
	}
}
