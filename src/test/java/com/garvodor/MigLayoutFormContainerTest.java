package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static com.garvodor.DesignerTestSetup.findRow;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.JMenuItem;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

/**
 * A MigLayout container on the canvas: it shows with its component in its cell (its MigLayout
 * handler); the palette's component dropped right of the last column goes into a new column of the
 * same row ("cell 1 0"), into an empty MigLayout panel (whose columns and rows have no size) its
 * first cell; a component dragged onto
 * another cell moves into it, keeping its other constraints, and a pasted one keeps them; its
 * context menu aligns or fills it in its cell and checks its current alignment; the
 * properties view edits a component's constraints and the layout's column constraints. The results are read from the form model.
 * The layout chooser (new form and container dialogs) shows MigLayout's options: the columns get
 * the default constraints.
 */
class MigLayoutFormContainerTest
{
	@Test
	void componentIsDroppedIntoTheCellUnderTheMouse() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", MigLayout.class );
		panel.getLayout().setProperty( "$layoutConstraints", "insets 0" );
		panel.getLayout().setProperty( "$columnConstraints", "[100,fill]" );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), new FormLayoutConstraints( CC.class, "cell 0 0" ) );
		// the layout chooser's two columns and three rows
		FormContainer empty = DesignerTestSetup.newPanelWithChosenSpecs( "empty", MigLayout.class );
		panel.add( empty, new FormLayoutConstraints( CC.class, "cell 0 1" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( pane.getLayoutHandler( panel ) instanceof MigLayoutFormContainer );
			Rectangle button1 = pane.getComponentBounds( panel.getComponent( 0 ) );
			assertEquals( 100, button1.width );

			FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", button1.x + button1.width + 40, button1.y + button1.height / 2 );
			assertEquals( 3, panel.getComponentCount() );
			assertEquals( "javax.swing.JLabel", panel.getComponent( 2 ).getClassName() );
			assertEquals( "cell 1 0", panel.getComponent( 2 ).getConstraints().getPropertyString( "value" ) );

			Rectangle emptyBounds = pane.getComponentBounds( empty );
			FlowLayoutSupportTest.drop( designer, "javax.swing.JCheckBox", emptyBounds.x + emptyBounds.width / 2, emptyBounds.y + emptyBounds.height / 2 );
			assertEquals( "cell 0 0", empty.getComponent( 0 ).getConstraints().getPropertyString( "value" ) );
		} );
	}

	@Test
	void draggedComponentMovesIntoTheCellUnderTheMouse() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", MigLayout.class );
		panel.getLayout().setProperty( "$columnConstraints", "[100,fill][100,fill]" );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		panel.add( button1, new FormLayoutConstraints( CC.class, "cell 0 0,growy" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ), new FormLayoutConstraints( CC.class, "cell 1 0" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			designer.select( button1 );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );
			Rectangle from = pane.getComponentBounds( button1 );
			Rectangle to = pane.getComponentBounds( panel.getComponent( 1 ) );
			int y = from.y + from.height / 2;
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_PRESSED, from.x + from.width / 2, y ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_DRAGGED, from.x + from.width / 2 + 10, y ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_DRAGGED, to.x + to.width / 2, y ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, to.x + to.width / 2, y ) );
			assertEquals( "cell 1 0,growy", button1.getConstraints().getPropertyString( "value" ) );
		} );
	}

	@Test
	void pastedComponentKeepsItsConstraints() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", MigLayout.class );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		panel.add( button1, new FormLayoutConstraints( CC.class, "cell 1 2,growx" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			designer.setSelection( new FormSelectable[] { button1 } );
			designer.getAction( "copy-to-clipboard" ).actionPerformed( new ActionEvent( designer, 0, "copy-to-clipboard" ) );
			designer.getAction( "paste-from-clipboard" ).actionPerformed( new ActionEvent( designer, 0, "paste-from-clipboard" ) );
			assertEquals( 2, panel.getComponentCount() );
			assertEquals( "cell 1 2,growx", panel.getComponent( 1 ).getConstraints().getPropertyString( "value" ) );
		} );
	}

	@Test
	void contextMenuAlignsOrFillsTheComponentInItsCell() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", MigLayout.class );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		panel.add( button1, new FormLayoutConstraints( CC.class, "cell 0 0" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// the canvas's context menu of the component (PopupMenuHandler: the modifiers with bit 30)
			designer.select( button1 );
			ActionGroup actions = designer.getPopupActions( designer.getSelectedComponents(), 0x40000000 );
			assertNotNull( actions );
			// Horizontal Alignment > Fill
			for( Action action : actions.getFlattenedActions() ) {
				if( action != null && "Fill".equals( action.getValue( Action.NAME ) ) ) {
					action.actionPerformed( new ActionEvent( designer, 0, null ) );
					break;
				}
			}
			assertEquals( "cell 0 0,growx", button1.getConstraints().getPropertyString( "value" ) );

			// the menu opened again checks the values now set, with their icons (Default has none)
			String checked = "";
			for( Component item : new ContextPopupMenu( designer.getPopupActions( designer.getSelectedComponents(), 0x40000000 ) ).getComponents() )
				if( item instanceof JMenuItem && ((JMenuItem) item).isSelected() )
					checked += ((JMenuItem) item).getText() + (((JMenuItem) item).getIcon() != null ? " (icon) " : " ");
			assertEquals( "Fill (icon) Default ", checked );
		} );
	}

	@Test
	void propertiesViewEditsTheConstraints() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", MigLayout.class );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		panel.add( button1, new FormLayoutConstraints( CC.class, "cell 0 0" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			designer.setSelection( new FormSelectable[] { button1 } );
			table.setValueAt( "cell 1 0,growx", findRow( table, "value" ), 1 );
			assertEquals( "cell 1 0,growx", button1.getConstraints().getPropertyString( "value" ) );

			designer.setSelection( new FormSelectable[] { panel } );
			table.setValueAt( "[100,fill][fill]", findRow( table, "$columnConstraints" ), 1 );
			assertEquals( "[100,fill][fill]", panel.getLayout().getPropertyString( "$columnConstraints" ) );
		} );
	}

	@Test
	void layoutChooserOffersTheMigLayoutOptions() throws Exception {
		DesignerTestSetup.inLayoutChooser( MigLayout.class, chooser -> {
			find( chooser, IntSpinner.class ).setIntValue( 3 );
			FormLayoutManager layout = chooser.getLayoutManager();
			assertSame( MigLayout.class, layout.getLayoutClass() );
			assertEquals( "[fill][fill][fill]", layout.getPropertyString( "$columnConstraints" ) );
			assertEquals( "hidemode 3", layout.getPropertyString( "$layoutConstraints" ) );
		} );
	}
}
