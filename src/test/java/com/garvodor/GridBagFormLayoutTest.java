package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.dnd.DnDConstants;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.GridBagSpec;

/**
 * A GridBagLayout container on the canvas: it shows its components in their cells (its
 * GridBagLayout handler), and the palette's component dropped below the second component gets
 * that component's column and the next row as its gridx/gridy; one moved in through the component tree
 * goes to the next free cell. The result is read from the form model. The properties view lists
 * the handler's constraints properties and edits them. A double-click on a column's header cell opens
 * its properties (GridBagLinePropsPanel in the column/row dialog Cursor2), whose OK writes the edited
 * spec into the form model. The column header menu splits a column and deletes the components of a column;
 * a column inserted there is measured before the next layout.
 */
class GridBagFormLayoutTest
{
	@Test
	void componentIsDroppedIntoTheCell() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", GridBagLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), cell( 0, 0 ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ), cell( 1, 0 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof GridBagFormLayout );
			Rectangle button1 = pane.getComponentBounds( panel.getComponent( 0 ) );
			Rectangle button2 = pane.getComponentBounds( panel.getComponent( 1 ) );
			assertTrue( button2.x >= button1.x + button1.width );

			FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", button2.x + button2.width / 2, button2.y + button2.height * 3 / 2 );
			assertEquals( 3, panel.getComponentCount() );
			FormComponent label = panel.getComponent( 2 );
			assertEquals( "javax.swing.JLabel", label.getClassName() );
			assertEquals( 1, label.getConstraints().getPropertyInt( "gridx", 0 ) );
			assertEquals( 1, label.getConstraints().getPropertyInt( "gridy", 0 ) );

			// the first button dragged below itself moves into the cell there
			FormComponent button = panel.getComponent( 0 );
			designer.select( button );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			int x = button1.x + button1.width / 2;
			int y = button1.y + button1.height / 2;
			int y2 = button1.y + button1.height * 3 / 2;
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_DRAGGED, x, y + 3 ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_DRAGGED, x, y2 ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, x, y2 ) );
			assertEquals( 0, button.getConstraints().getPropertyInt( "gridx", 0 ) );
			assertEquals( 1, button.getConstraints().getPropertyInt( "gridy", 0 ) );
			assertEquals( 3, panel.getComponentCount() );
		} );
	}

	@Test
	void componentDroppedBetweenColumnsGetsANewColumn() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", GridBagLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), cell( 0, 0 ) );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		panel.add( button2, cell( 1, 0 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			// a drop into the gap between the two columns inserts a column there for the label
			int[] edges = ((GridBagFormLayout) pane.getLayoutHandler( panel )).getCellMatrix().getColumnGaps();
			Rectangle bounds = pane.getComponentBounds( panel );
			FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", bounds.x + (edges[1] + edges[2]) / 2,
				pane.getComponentBounds( button2 ).y + 2 );
			assertEquals( 1, panel.getComponent( 2 ).getConstraints().getPropertyInt( "gridx", 0 ) );
			assertEquals( 2, button2.getConstraints().getPropertyInt( "gridx", 0 ) );
			assertEquals( "0, 0, 0", panel.getLayout().getPropertyString( "$columnSpecs", null ) );
		} );
	}

	@Test
	void componentIsMovedInThroughTheComponentTree() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", GridBagLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), cell( 1, 0 ) );
		FormContainer form = DesignerTestSetup.newPanel( "form", FlowLayout.class );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		form.add( button2 );
		form.add( panel );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( form ), 500, 400, designer -> {
			// the flow's button dragged onto the GridBag panel's row goes to the next free cell, below the first button
			ComponentTreePanel view = new ComponentTreePanel( designer );
			DropEventInfo move = new DropEventInfo( new SingleFlavorTransferable( new ComponentTransferData(
				new FormComponent[] { button2 } ), ComponentTreePanel.paletteFlavor ) ) {
				@Override
				public int getDropAction() {
					return DnDConstants.ACTION_MOVE;
				}
			};
			view.dragDropHandler.performDrop( move, ((ComponentTreeModel) view.tree.getModel()).getPath( panel ), SwingConstants.CENTER );
			assertSame( panel, button2.getParent() );
			assertSame( GridBagConstraintsEx.class, button2.getConstraints().getConstraintsClass() );
			assertEquals( 0, button2.getConstraints().getPropertyInt( "gridx", 0 ) );
			assertEquals( 1, button2.getConstraints().getPropertyInt( "gridy", 0 ) );
		} );
	}

	@Test
	void gridPositionIsEditedInThePropertiesView() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GridBagLayout.class );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		panel.add( button, cell( 0, 0 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// the properties view lists the GridBagLayout constraints of the selected component
			PropertyTableModel table = DesignerTestSetup.propertiesTable( designer, button );
			int gridxRow = DesignerTestSetup.findRow( table, "gridx" );

			table.setValueAt( 2, gridxRow, 1 );
			assertEquals( 2, button.getConstraints().getPropertyInt( "gridx", 0 ) );
		} );
	}

	@Test
	void columnIsEditedInItsPropertiesByDoubleClickOnTheHeader() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", GridBagLayout.class );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		panel.add( button, cell( 0, 0 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			designer.select( button );
			Rectangle bounds = pane.getComponentBounds( button );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			// the dialog shows the column's spec; it is set to "left, 80 pixel, weight 0.5" and OK is pressed
			Object[] shownSpec = new Object[1];
			SwingUtilities.invokeLater( () -> {
				for( Window window : Window.getWindows() ) {
					if( !(window instanceof Cursor2) || !window.isShowing() )
						continue;
					GridBagLinePropsPanel props = DesignerTestSetup.find( window, GridBagLinePropsPanel.class );
					shownSpec[0] = props.getFirstKey().getValue();
					props.setFirstKey( new TaggedValue( new GridBagSpec( 2, 80, 0.5 ) ) );
					((Cursor2) window).handleButton( StandardDialog.OK_ID );
				}
			} );
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, bounds.x + bounds.width / 2, pane.getComponentBounds( panel ).y - 7, 2, false, MouseEvent.BUTTON1 ) );
			assertEquals( GridBagSpec.decodeSpec( "0" ), shownSpec[0] );
			assertEquals( new GridBagSpec( 2, 80, 0.5 ),
				GridBagSpec.decodeSpecs( panel.getLayout().getPropertyString( "$columnSpecs", null ) )[0] );
		} );
	}

	@Test
	void columnIsSplitFromTheHeaderMenu() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", GridBagLayout.class );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		panel.add( button1, cell( 0, 0 ) );
		panel.add( button2, cell( 1, 0 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// the first column gets a copy of its spec after it; its button spans both, the next one moves on
			GridBagFormLayout handler = (GridBagFormLayout) designer.getDesignPane().getLayoutHandler( panel );
			handler.selectLine( true, 0 );
			find( handler.createColumnActions( null, 0 ), "Split Column" ).actionPerformed( new ActionEvent( handler, 0, null ) );
			assertEquals( "0, 0, 0", panel.getLayout().getPropertyString( "$columnSpecs", null ) );
			assertEquals( 2, button1.getConstraints().getPropertyInt( "gridwidth", 1 ) );
			assertEquals( 2, button2.getConstraints().getPropertyInt( "gridx", 0 ) );
		} );
	}

	@Test
	void containerIsMeasuredAfterAColumnIsInserted() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", GridBagLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), cell( 0, 0 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// the empty second column was widened in the last layout; the grid has one more column
			// when its parent asks for its size, before it is laid out again
			GridBagFormLayout handler = (GridBagFormLayout) designer.getDesignPane().getLayoutHandler( panel );
			((java.awt.Container) handler.getView().getComponent()).doLayout();
			find( handler.createColumnActions( null, 0 ), "Insert Column" ).actionPerformed( new ActionEvent( handler, 0, null ) );
			assertEquals( "0, 0, 0", panel.getLayout().getPropertyString( "$columnSpecs", null ) );
			assertTrue( handler.getView().getPreferredSize().width > 0 );
		} );
	}

	@Test
	void componentsOfAColumnAreDeletedFromTheHeaderMenu() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", GridBagLayout.class );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		panel.add( button1, cell( 0, 0 ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ), cell( 1, 0 ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" ), cell( 1, 1 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// the second column's components go; the column stays
			GridBagFormLayout handler = (GridBagFormLayout) designer.getDesignPane().getLayoutHandler( panel );
			handler.selectLine( true, 1 );
			find( handler.createColumnActions( null, 1 ), "Delete Components" ).actionPerformed( new ActionEvent( handler, 0, null ) );
			assertEquals( 1, panel.getComponentCount() );
			assertSame( button1, panel.getComponent( 0 ) );
			assertEquals( "0, 0", panel.getLayout().getPropertyString( "$columnSpecs", null ) );
		} );
	}

	@Test
	void columnGrowIsToggledFromTheHeaderMenu() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", GridBagLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button" ), cell( 0, 0 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// Grow gives the first column the weight 1, a second Grow (a new menu) takes it back
			GridBagFormLayout handler = (GridBagFormLayout) designer.getDesignPane().getLayoutHandler( panel );
			handler.selectLine( true, 0 );
			find( handler.createColumnActions( null, 0 ), "Grow" ).actionPerformed( new ActionEvent( handler, 0, null ) );
			assertEquals( 1.0, GridBagSpec.decodeSpecs( panel.getLayout().getPropertyString( "$columnSpecs", null ) )[0].getResizeWeight() );
			find( handler.createColumnActions( null, 0 ), "Grow" ).actionPerformed( new ActionEvent( handler, 0, null ) );
			assertEquals( 0.0, GridBagSpec.decodeSpecs( panel.getLayout().getPropertyString( "$columnSpecs", null ) )[0].getResizeWeight() );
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

	private static FormLayoutConstraints cell( int gridx, int gridy ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( GridBagConstraintsEx.class );
		constraints.setPropertyInt( "gridx", gridx, 0 );
		constraints.setPropertyInt( "gridy", gridy, 0 );
		return constraints;
	}
}
