package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyEditor;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;

/**
 * A FormLayout container on the canvas: it shows its components in their cells (its FormLayout
 * handler), and the palette's component dropped below the second component gets that component's
 * column and the next component row (after the gap row) as its CellConstraints' gridX/gridY; one
 * dropped beyond the last column and row gets new columns and rows (with their gaps), one added
 * through the component tree the next free cell. A
 * selected component shows its container's column header, whose cells select a column and offer
 * the column menu (Delete Column takes the column's gap column along, as Insert Column inserts it;
 * Ungroup dissolves a column group). The results are read from the form model.
 */
class FormLayoutDesignerTest
{
	@Test
	void componentIsDroppedIntoTheCell() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		// the column and row specs as the layout chooser (new form / container dialogs) writes them:
		// two columns and two rows with a gap between them
		LayoutFactory.create( FormLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), cell( 1, 1 ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ), cell( 3, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof FormLayoutDesigner );
			Rectangle button1 = pane.getComponentBounds( panel.getComponent( 0 ) );
			Rectangle button2 = pane.getComponentBounds( panel.getComponent( 1 ) );
			assertTrue( button2.x >= button1.x + button1.width );

			FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", button2.x + button2.width / 2, button2.y + button2.height * 3 / 2 );
			assertEquals( 3, panel.getComponentCount() );
			FormComponent label = panel.getComponent( 2 );
			assertEquals( "javax.swing.JLabel", label.getClassName() );
			assertEquals( CellConstraints.class, label.getConstraints().getConstraintsClass() );
			assertEquals( 3, label.getConstraints().getPropertyInt( "gridX", 1 ) );
			assertEquals( 3, label.getConstraints().getPropertyInt( "gridY", 1 ) );
		} );
	}

	@Test
	void componentIsDroppedBeyondTheGrid() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", FormLayout.class );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// below and right of the last cell: the grid grows by columns and rows (with their gaps)
			// up to the cell of the drop, which is no gap
			FormLayoutDesigner handler = (FormLayoutDesigner) designer.getDesignPane().getLayoutHandler( panel );
			Rectangle bounds = designer.getDesignPane().getComponentBounds( panel );
			FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", bounds.x + bounds.width - 10, bounds.y + bounds.height - 10 );
			int gridX = panel.getComponent( 0 ).getConstraints().getPropertyInt( "gridX", 1 );
			int gridY = panel.getComponent( 0 ).getConstraints().getPropertyInt( "gridY", 1 );
			assertTrue( gridX > 3 && gridY > 5 );
			assertEquals( gridX, handler.getColumnCount() );
			assertEquals( gridY, handler.getRowCount() );
			assertFalse( handler.getColumnSpec( gridX ).isFlag() || handler.getRowSpec( gridY ).isFlag() );

			// the row header beside the selected label paints before the canvas has the new rows
			RowSpecEditor rowHeader = handler.getRowSpecEditor();
			rowHeader.validate();
			rowHeader.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
		} );
	}

	@Test
	void rowHeaderOfAContainerAtTheFormsCornerShows() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", FormLayout.class );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		panel.getConstraints().setProperty( "location", new Point() );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// the canvas keeps room around the form, where the selected container's row header shows
			designer.select( panel );
			Rectangle bounds = designer.getDesignPane().getComponentBounds( panel );
			RowSpecEditor rowHeader = ((FormLayoutDesigner) designer.getDesignPane().getLayoutHandler( panel )).getRowSpecEditor();
			assertEquals( new Point( 10, 10 ), bounds.getLocation() );
			assertEquals( bounds.x, rowHeader.getX() + rowHeader.getWidth() );

			// moved on the canvas, the container takes its header along
			FormDesignPane pane = designer.getDesignPane();
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_PRESSED, 100, 100 ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_DRAGGED, 115, 110 ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_DRAGGED, 130, 120 ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, 130, 120 ) );
		}, designer -> {
			designer.getDesignPane().paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			Rectangle bounds = designer.getDesignPane().getComponentBounds( panel );
			RowSpecEditor rowHeader = ((FormLayoutDesigner) designer.getDesignPane().getLayoutHandler( panel )).getRowSpecEditor();
			assertEquals( new Point( 40, 30 ), bounds.getLocation() );
			assertEquals( new Point( bounds.x, bounds.y ), new Point( rowHeader.getX() + rowHeader.getWidth(), rowHeader.getY() ) );
		} );
	}

	@Test
	void componentIsAddedThroughTheComponentTree() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", FormLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button" ), cell( 1, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// a click with the palette's label on the panel's row
			ComponentTreePanel view = new ComponentTreePanel( designer );
			Rectangle row = view.tree.getPathBounds( ((ComponentTreeModel) view.tree.getModel()).getPath( panel ) );
			int x = row.x + row.width / 2, y = row.y + row.height / 2;
			designer.setItemToAdd( new ChoiceResult( "javax.swing.JLabel", null, null, ChoiceResult.TYPE_COMPONENT, "javax.swing.JLabel" ) );
			designer.setMode( 2 );
			for( MouseMotionListener l : view.tree.getMouseMotionListeners() )
				l.mouseMoved( new MouseEvent( view.tree, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false ) );
			for( MouseListener l : view.tree.getMouseListeners() )
				l.mouseReleased( new MouseEvent( view.tree, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1 ) );
		} );
		// the tree adds it later on the event thread: into the next free cell, below the button (after the gap row)
		SwingUtilities.invokeAndWait( () -> {
			assertEquals( 2, panel.getComponentCount() );
			assertEquals( 1, panel.getComponent( 1 ).getConstraints().getPropertyInt( "gridX", 1 ) );
			assertEquals( 3, panel.getComponent( 1 ).getConstraints().getPropertyInt( "gridY", 1 ) );
		} );
	}

	@Test
	void columnIsInsertedFromTheHeaderMenu() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		LayoutFactory.create( FormLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), cell( 1, 1 ) );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		panel.add( button2, cell( 3, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			FormLayoutDesigner handler = (FormLayoutDesigner) pane.getLayoutHandler( panel );
			// a selected component shows the column header above its container
			designer.select( button2 );
			Rectangle bounds = pane.getComponentBounds( button2 );
			int x = bounds.x + bounds.width / 2;
			int y = pane.getComponentBounds( panel ).y - 9;
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, x, y ) );
			assertArrayEquals( new int[] { 3 }, handler.getSelectedLines( true ) );

			// its context menu inserts a column (with its gap column) before the third one; the button
			// moves along
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3 ) );
			JMenuItem insert = null;
			for( Window window : Window.getWindows() ) {
				JPopupMenu menu = DesignerTestSetup.find( window, JPopupMenu.class );
				for( int i = 0; menu != null && i < menu.getComponentCount(); i++ ) {
					if( insert == null && menu.getComponent( i ) instanceof JMenuItem && "Insert Column".equals( ((JMenuItem) menu.getComponent( i )).getText() ) )
						insert = (JMenuItem) menu.getComponent( i );
				}
			}
			assertNotNull( insert );
			insert.doClick();
			assertEquals( 5, handler.getColumnCount() );
			assertEquals( 5, button2.getConstraints().getPropertyInt( "gridX", 1 ) );
		} );
	}

	@Test
	void columnSpecIsEditedByDoubleClickOnTheHeader() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		LayoutFactory.create( FormLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		panel.add( button, cell( 3, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			FormLayoutDesigner handler = (FormLayoutDesigner) pane.getLayoutHandler( panel );
			designer.select( button );
			Rectangle bounds = pane.getComponentBounds( button );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			// a double-click on the column's header cell opens its spec dialog; OK applies the spec
			SwingUtilities.invokeLater( () -> {
				for( Window window : Window.getWindows() ) {
					if( window instanceof ColumnRowSpecEditor && window.isShowing() ) {
						((ColumnRowSpecEditor) window).setColumnSpec( FormSpecs.PREF_COLSPEC );
						((ColumnRowSpecEditor) window).handleButton( StandardDialog.OK_ID );
					}
				}
			} );
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, bounds.x + bounds.width / 2, pane.getComponentBounds( panel ).y - 9, 2, false, MouseEvent.BUTTON1 ) );
			assertSame( FormSpecs.PREF_COLSPEC, handler.getColumnSpec( 3 ).getValue() );
		} );
	}

	@Test
	void columnGroupIsShownAboveTheHeader() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		LayoutFactory.create( FormLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		// the first and the third column have the same size (group 1)
		panel.getLayout().setPropertyString( "$columnGroupIds", "1, 0, 1" );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		panel.add( button, cell( 3, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			designer.select( button );
			GuideLineLayer guides = null;
			for( Figure figure : pane.getCanvas().getHandleLayer().getChildren() ) {
				if( figure instanceof GuideLineLayer )
					guides = (GuideLineLayer) figure;
			}
			assertNotNull( guides );

			// a line joins the centers of the group's columns
			CellGrid grid = ((FormLayoutDesigner) pane.getLayoutHandler( panel )).getCellMatrix();
			BufferedImage image = new BufferedImage( guides.getWidth(), 20, BufferedImage.TYPE_INT_ARGB );
			guides.paint( image.getGraphics() );
			int center1 = grid.getColumnStart( 1 ) + grid.getColumnSpan( 1 ) / 2 - grid.getColumnStart( 1 );
			int center3 = grid.getColumnStart( 3 ) + grid.getColumnSpan( 3 ) / 2 - grid.getColumnStart( 1 );
			assertNotEquals( 0, image.getRGB( center1, 1 ) );
			assertNotEquals( 0, image.getRGB( (center1 + center3) / 2, UIScaler.scale( 3 ) ) );
		} );
	}

	@Test
	void columnGroupIsDissolvedFromTheHeaderMenu() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		LayoutFactory.create( FormLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		panel.getLayout().setPropertyString( "$columnGroupIds", "1, 0, 1" );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button" ), cell( 3, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// the first column's menu ungroups it; the third column is left alone in its group, which goes too
			FormLayoutDesigner handler = (FormLayoutDesigner) designer.getDesignPane().getLayoutHandler( panel );
			handler.selectLine( true, 1 );
			Action ungroup = find( handler.createColumnActions( null, 1 ), "Ungroup" );
			assertTrue( ungroup.isEnabled() );
			ungroup.actionPerformed( null );
			assertNull( panel.getLayout().getPropertyString( "$columnGroupIds" ) );
		} );
	}

	@Test
	void columnIsSplitWithItsGapFromTheHeaderMenu() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		LayoutFactory.create( FormLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		panel.add( button1, cell( 1, 1 ) );
		panel.add( button2, cell( 3, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// a gap column and a copy of the first column come after it; its button spans all three, the next one moves on
			FormLayoutDesigner handler = (FormLayoutDesigner) designer.getDesignPane().getLayoutHandler( panel );
			handler.selectLine( true, 1 );
			find( handler.createColumnActions( null, 1 ), "Split Column" ).actionPerformed( new ActionEvent( handler, 0, null ) );
			assertEquals( 5, handler.getColumnCount() );
			assertEquals( 3, button1.getConstraints().getPropertyInt( "gridWidth", 1 ) );
			assertEquals( 5, button2.getConstraints().getPropertyInt( "gridX", 1 ) );
		} );
	}

	@Test
	void columnIsDeletedWithItsGapFromTheHeaderMenu() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		// the columns after Insert Column on the second one: it came with its gap column
		panel.getLayout().setPropertyString( "$columnSpecs", "d, labelcompgap, d, labelcompgap, d" );
		panel.getLayout().setPropertyString( "$rowSpecs", "d" );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		panel.add( button, cell( 5, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// Delete Column on it takes the gap column along; the button moves back
			FormLayoutDesigner handler = (FormLayoutDesigner) designer.getDesignPane().getLayoutHandler( panel );
			designer.select( button );
			BufferedImage image = new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB );
			designer.getDesignPane().paint( image.getGraphics() );
			handler.selectLine( true, 3 );
			find( handler.createColumnActions( null, 3 ), "Delete Column" ).actionPerformed( new ActionEvent( handler, 0, null ) );
			assertEquals( "d, labelcompgap, d", panel.getLayout().getPropertyString( "$columnSpecs" ) );
			assertEquals( 3, button.getConstraints().getPropertyInt( "gridX", 1 ) );
			// its header paints before the canvas has the fewer columns
			designer.getDesignPane().paint( image.getGraphics() );
		}, designer -> {
			// then the canvas's layout takes them (the button has moved back before)
			FormLayoutDesigner handler = (FormLayoutDesigner) designer.getDesignPane().getLayoutHandler( panel );
			assertEquals( 3, ((FormContainerLayout) handler.getLayoutNode()).getFormLayout().getColumnCount() );
		} );
	}

	@Test
	void columnSpecsAreEditedInThePropertiesView() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		LayoutFactory.create( FormLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button" ), cell( 3, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// the layout's columnSpecs row of the selected panel gets the handler's spec editor
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { panel } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			PropertyEditor editor = table.getEditor( DesignerTestSetup.findRow( table, "$columnSpecs" ) );
			assertTrue( editor instanceof SpecPropertyEditor );

			// the button sits in column 3: fewer specs are refused, three are taken and shown in the
			// editor's spec list
			assertThrows( IllegalArgumentException.class, () -> editor.setAsText( "default, default" ) );
			editor.setAsText( "default, default, default" );
			assertEquals( "default, default, default", editor.getValue() );
			assertTrue( editor.getCustomEditor() instanceof SpecNotePanel );
		} );
	}

	/** The action of the name in the menu's (nested) groups. */
	private static Action find( ActionGroup menu, String name ) {
		for( Action action : menu.getActions() ) {
			Action found = (action instanceof ActionGroup) ? find( (ActionGroup) action, name ) : null;
			if( found != null || name.equals( action.getValue( Action.NAME ) ) )
				return (found != null) ? found : action;
		}
		return null;
	}

	private static FormLayoutConstraints cell( int gridX, int gridY ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( CellConstraints.class );
		constraints.setPropertyInt( "gridX", gridX, 1 );
		constraints.setPropertyInt( "gridY", gridY, 1 );
		return constraints;
	}
}
