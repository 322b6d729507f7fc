/*
 * Tests the "nest" action on two layouts. The first test nests two buttons of a GroupLayout panel
 * into a new GroupLayout panel, the wrapper. The second shows a designer in a real frame, nests a
 * label, then undoes and redoes, and checks that the canvas bounds after Redo equal those recorded
 * after the nest. The third nests two buttons of a FormLayout grid and checks the cells and row
 * specs of the container and the wrapper, and then the row count of the canvas's live layout.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * The designer's "nest" action: components of a GroupLayout container go into a new GroupLayout
 * panel that takes their place in the container; after Undo and Redo the canvas shows them there
 * again; those of a grid (FormLayout) go into a new panel of the same layout in their cells.
 */
class NestActionTest
{
	@Test
	void selectedComponentsAreNestedInNewPanel() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GroupLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ) );
		// Each component sits in its own sequence after a leading space of its own size,
		// horizontally and vertically.
		panel.getLayout().setProperty( GroupLayoutManager.HORIZONTAL_GROUP_PROPERTY,
			"par l {seq {space ::10, comp label1}, seq {space ::30, comp button1}, seq {space ::50, comp button2}}" );
		panel.getLayout().setProperty( GroupLayoutManager.VERTICAL_GROUP_PROPERTY,
			"par l {seq {space ::10, comp label1}, seq {space ::40, comp button1}, seq {space ::80, comp button2}}" );
		FormComponent button1 = panel.getComponent( 1 );
		FormComponent button2 = panel.getComponent( 2 );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			// The action is looked up by its key; its name is checked only after the nest, as
			// "Nest in GroupLayout".
			Action nest = designer.getActionMap().get( "nest" );
			// The selection is given in reverse order, but the wrapper is expected to hold button1
			// before button2, which is the panel's order.
			designer.select( new FormComponent[] { button2, button1 }, true );
			nest.actionPerformed( new ActionEvent( designer, 0, "nest" ) );

			assertEquals( "Nest in GroupLayout", nest.getValue( Action.NAME ) );
			// Three children become two: label1 at index 0 and the wrapper at index 1, in the
			// place of the buttons.
			assertEquals( 2, panel.getComponentCount() );
			FormContainer wrapper = (FormContainer) panel.getComponent( 1 );
			assertEquals( GroupLayout.class, wrapper.getLayout().getLayoutClass() );
			assertEquals( "label1", panel.getComponent( 0 ).getName() );
			assertSame( button1, wrapper.getComponent( 0 ) );
			assertSame( button2, wrapper.getComponent( 1 ) );
		} );
	}

	@Test
	void redoneNestIsShownInTheNewPanel() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GroupLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label2" ) );
		panel.getLayout().setProperty( GroupLayoutManager.HORIZONTAL_GROUP_PROPERTY, "par l {seq {space ::10, comp label1}, seq {space ::30, comp label2}}" );
		panel.getLayout().setProperty( GroupLayoutManager.VERTICAL_GROUP_PROPERTY, "par l {seq {space ::10, comp label1}, seq {space ::40, comp label2}}" );
		FormComponent label2 = panel.getComponent( 1 );
		// The platform that was installed before is returned and put back in finally.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, DesignerTestSetup.newRootForm( panel ), 500, 400 );
			// An array lets the event-thread lambdas hand the bounds back to the test thread.
			Rectangle[] nested = new Rectangle[2];
			// each step on its own turn of the event thread, where the canvas follows the model
			SwingUtilities.invokeAndWait( () -> {
				designer.select( label2 );
				designer.getActionMap().get( "nest" ).actionPerformed( new ActionEvent( designer, 0, "nest" ) );
			} );
			// The bounds are read on the turn after the nest, once the canvas has followed the
			// model, and Undo runs in the same turn.
			SwingUtilities.invokeAndWait( () -> {
				nested[0] = designer.getDesignPane().getComponentBounds( panel.getComponent( 1 ) );
				nested[1] = designer.getDesignPane().getComponentBounds( label2 );
				designer.undo();
			} );
			// Redo gets a turn of its own, and the bounds are compared on the next turn.
			SwingUtilities.invokeAndWait( designer::redo );
			SwingUtilities.invokeAndWait( () -> {
				// Equal rectangles show that the redone wrapper and label are placed exactly where
				// they were after the first nest.
				assertEquals( nested[0], designer.getDesignPane().getComponentBounds( panel.getComponent( 1 ) ) );
				assertEquals( nested[1], designer.getDesignPane().getComponentBounds( label2 ) );
			} );
		} finally {
			// The frame is disposed on the event thread even when an assertion fails.
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	@Test
	void selectedComponentsOfAGridAreNestedInNewPanel() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanelWithChosenSpecs( "panel", FormLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" ), cell( 1, 1 ) );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		panel.add( button1, cell( 3, 1 ) );
		panel.add( button2, cell( 3, 3 ) );
		// a label below them, in a row of its own
		panel.getLayout().setPropertyString( "$rowSpecs", "d, linegap, d, linegap, d" );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label2" ), cell( 1, 5 ) );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			Action nest = designer.getActionMap().get( "nest" );
			designer.select( new FormComponent[] { button1, button2 }, true );
			// The action must be enabled for a two-cell selection in one column of the grid.
			assertTrue( nest.isEnabled() );
			nest.actionPerformed( new ActionEvent( designer, 0, "nest" ) );

			// the new panel takes the buttons' cells (their rows and the gap row between them go,
			// as no other component is in them) and their rows; the buttons keep their places in it
			assertEquals( "Nest in FormLayout", nest.getValue( Action.NAME ) );
			// After the nest the children are label1, the wrapper and label2, so index 1 is the
			// wrapper.
			FormContainer wrapper = (FormContainer) panel.getComponent( 1 );
			assertEquals( FormLayout.class, wrapper.getLayout().getLayoutClass() );
			assertEquals( 3, wrapper.getConstraints().getPropertyInt( "gridX", 1 ) );
			assertEquals( 1, wrapper.getConstraints().getPropertyInt( "gridY", 1 ) );
			// Five rows become three (5 minus 2), and label2 moves from row 5 to row 3.
			assertEquals( "d, linegap, d", panel.getLayout().getPropertyString( "$rowSpecs" ) );
			assertEquals( 3, panel.getComponent( 2 ).getConstraints().getPropertyInt( "gridY", 1 ) );
			// The wrapper's own rows repeat the buttons' span, so button2 keeps cell (1,3) inside
			// it.
			assertEquals( "d, linegap, d", wrapper.getLayout().getPropertyString( "$rowSpecs" ) );
			assertSame( button2, wrapper.getComponent( 1 ) );
			assertEquals( 1, button2.getConstraints().getPropertyInt( "gridX", 1 ) );
			assertEquals( 3, button2.getConstraints().getPropertyInt( "gridY", 1 ) );
		}, designer -> {
			// then the canvas's layout takes the fewer rows (the label has moved up before)
			assertEquals( 3, ((FormContainerLayout) ((FormLayoutDesigner) designer.getDesignPane().getLayoutHandler( panel )).getLayoutNode()).getFormLayout().getRowCount() );
		} );
	}

	/**
	 * Builds FormLayout cell constraints at a 1-based grid position, as CellConstraints counts
	 * columns and rows.
	 */
	private static FormLayoutConstraints cell( int gridX, int gridY ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( CellConstraints.class );
		constraints.setPropertyInt( "gridX", gridX, 1 );
		constraints.setPropertyInt( "gridY", gridY, 1 );
		return constraints;
	}
}
