/*
 * Tests changing a container's layout through ContainerUtils.changeLayout and through the entries
 * of LayoutChoiceGroupAction, then reads the layout class, the layout's specs and each child's
 * constraints back from the model. Some tests use a designer that is never shown and push each
 * change through EventQueue.invokeAndWait, followed by an empty invokeAndWait so any work queued
 * by the change has run before the undo state is read. Others run inside
 * DesignerTestSetup.onCanvas, where the canvas has laid out the components and the conversion can
 * use their places.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.jgoodies.forms.layout.FormLayout;

import org.jdesktop.layout.GroupLayout;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

/**
 * The change-layout command (here through the container's layout menu): the container gets the new
 * layout, constraints the new layout does not take are dropped (a grid layout takes the old cells),
 * and one undo restores both. A MigLayout panel on the canvas becomes a GridBag one without errors,
 * its first cell column 0, row 0.
 */
class ChangeLayoutTest
{
	@Test
	void containerContextMenuOffersTheLayoutMenu() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", BorderLayout.class );
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, panel ), 400, 300, designer -> {
			designer.select( panel );
			LayoutChoiceGroupAction menu = null;
			// The popup actions for the selected panel; the last LayoutChoiceGroupAction among
			// them is kept as the layout menu.
			for( Action a : designer.getPopupActions( designer.getSelectedComponents(), 0 ).getActions() ) {
				if( a instanceof LayoutChoiceGroupAction )
					menu = (LayoutChoiceGroupAction) a;
			}
			// Builds the menu's entries before they are searched.
			menu.updateActions();
			// The entries are known only by label, so the entry whose label matches the factory's
			// item for java.awt.FlowLayout is run, with the designer as the event's source.
			for( LabeledValue item : LayoutFactory.getLayoutItems( designer.getFormToolkit(), false ) ) {
				for( Action a : menu.getActions() ) {
					if( "java.awt.FlowLayout".equals( item.value ) && item.label.equals( a.getValue( Action.NAME ) ) )
						a.actionPerformed( new ActionEvent( designer, ActionEvent.ACTION_PERFORMED, null ) );
				}
			}
			assertEquals( FlowLayout.class, panel.getLayout().getLayoutClass() );
		} );
	}

	@Test
	void changeLayoutAndUndo() throws Exception {
		// This designer is never shown, so the test depends only on the model and the designer's
		// undo history.
		FormRoot root = new FormRoot();
		FormContainer panel = DesignerTestSetup.newPanel( "panel", BorderLayout.class );
		root.add( panel );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button, new FormLayoutConstraints( String.class, "North" ) );

		FormModel model = new FormModel();
		model.setRoot( root );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		// the same layout again changes nothing
		EventQueue.invokeAndWait( () -> ContainerUtils.changeLayout( panel, "java.awt.BorderLayout", designer, designer ) );
		// The empty task runs after anything the change queued on the event thread, so canUndo is
		// read once that work is done.
		EventQueue.invokeAndWait( () -> {} );
		assertFalse( designer.canUndo() );

		// the container's layout menu, as its popup runs the FlowLayout entry
		LayoutChoiceGroupAction menu = new LayoutChoiceGroupAction( designer, new FormContainer[] { panel } );
		menu.updateActions();
		// Keeps the last entry whose label matches the factory's label for java.awt.FlowLayout.
		Action flow = null;
		for( LabeledValue item : LayoutFactory.getLayoutItems( designer.getFormToolkit(), false ) ) {
			for( Action a : menu.getActions() ) {
				if( "java.awt.FlowLayout".equals( item.value ) && item.label.equals( a.getValue( Action.NAME ) ) )
					flow = a;
			}
		}
		// Copied into an effectively final local so the lambda below can use it.
		Action flowAction = flow;
		EventQueue.invokeAndWait( () -> flowAction.actionPerformed( new ActionEvent( designer, ActionEvent.ACTION_PERFORMED, null ) ) );
		EventQueue.invokeAndWait( () -> {} );
		assertSame( FlowLayout.class, panel.getLayout().getLayoutClass() );
		// The new layout points back at the panel, and the button's "North" constraint is dropped
		// because FlowLayout takes none.
		assertSame( panel, panel.getLayout().getContainer() );
		assertNull( button.getConstraints() );
		assertTrue( designer.isModified() );

		// one undo step restores the layout and the constraints
		designer.undo();
		// The layout and the button's constraint are back right after undo; canUndo and isModified
		// are read after one more event-thread pass, and both false show that the change and its
		// undo left the model as it was loaded.
		assertSame( BorderLayout.class, panel.getLayout().getLayoutClass() );
		assertEquals( "North", button.getConstraints().getProperty( "value" ) );
		EventQueue.invokeAndWait( () -> {} );
		assertFalse( designer.canUndo() );
		assertFalse( designer.isModified() );
	}

	@Test
	void gridLayoutKeepsTheCells() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" ) );
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "field" );
		panel.add( field );
		// The flow's two children have no constraints, so their order alone decides the cells they
		// take in the new layout.
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		// the flow's second component gets the third FormLayout column (after the gap column); the
		// columns fill them, as the flow's cells do
		EventQueue.invokeAndWait( () -> ContainerUtils.changeLayout( panel, "com.jgoodies.forms.layout.FormLayout", designer, designer ) );
		EventQueue.invokeAndWait( () -> {} );
		assertSame( FormLayout.class, panel.getLayout().getLayoutClass() );
		// FormLayout columns count from 1: the label takes column 1, the labelcompgap gap column
		// 2, and the field column 3. The default of 1 means a missing gridX would fail the check.
		assertEquals( "d, labelcompgap, d", panel.getLayout().getPropertyString( "$columnSpecs" ) );
		assertEquals( 3, field.getConstraints().getPropertyInt( "gridX", 1 ) );

		// one undo step gives the flow back, redo the FormLayout cells
		designer.undo();
		// After undo the field is again a flow child without constraints; redo must bring back its
		// FormLayout cell, gridX 3.
		assertSame( FlowLayout.class, panel.getLayout().getLayoutClass() );
		assertNull( field.getConstraints() );
		designer.redo();
		assertEquals( 3, field.getConstraints().getPropertyInt( "gridX", 1 ) );
	}

	@Test
	void groupLayoutTakesThePlacesOnTheCanvas() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", NullLayout.class );
		FormLayoutConstraints location = new FormLayoutConstraints( NullConstraints.class );
		location.setPropertyInt( "x", 10 );
		location.setPropertyInt( "y", 20 );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button" ), location );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// Runs on the event thread inside onCanvas, so no extra invokeAndWait is needed. The
			// button's null-layout offsets, x 10 and y 20, become the leading gaps ::10 and ::20
			// of the horizontal and vertical groups, and its constraints are dropped.
			ContainerUtils.changeLayout( panel, "org.jdesktop.layout.GroupLayout", designer, designer );
			assertSame( GroupLayout.class, panel.getLayout().getLayoutClass() );
			assertEquals( "par l {seq {space ::10, comp button}}", panel.getLayout().getPropertyString( "$horizontalGroup" ) );
			assertEquals( "par l {seq {space ::20, comp button}}", panel.getLayout().getPropertyString( "$verticalGroup" ) );
			assertNull( panel.getComponent( 0 ).getConstraints() );
		} );
	}

	@Test
	void nullLayoutKeepsThePlacesOnTheCanvas() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "field" );
		panel.add( label );
		panel.add( field );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// The field's bounds as the flow laid it out, read before the change so the null
			// layout's x, y, width and height can be compared with them.
			Rectangle fieldBounds = designer.getComponentNode( field ).getBounds();
			ContainerUtils.changeLayout( panel, NullLayout.class.getName(), designer, designer );
			assertSame( NullLayout.class, panel.getLayout().getLayoutClass() );
			// the field stays right of the label, where the flow placed it
			FormLayoutConstraints constraints = field.getConstraints();
			assertEquals( fieldBounds, new Rectangle( constraints.getPropertyInt( "x", -1 ), constraints.getPropertyInt( "y", -1 ),
				constraints.getPropertyInt( "width", -1 ), constraints.getPropertyInt( "height", -1 ) ) );
			// Rules out a match at the origin: after the label, the flow places the field right of
			// x 0.
			assertTrue( fieldBounds.x > 0 );
		} );
	}

	@Test
	void tableLayoutTakesTheCells() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" ) );
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "field" );
		panel.add( field );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( DesignerTestSetup.newRootForm( panel ) );

		// the flow's two cells become two TableLayout columns of preferred width, the field in the second
		EventQueue.invokeAndWait( () -> ContainerUtils.changeLayout( panel, "info.clearthought.layout.TableLayout", designer, designer ) );
		// TableLayout's gridX counts from 0, so the second flow cell is column 1; one row of
		// preferred height holds both components.
		assertEquals( "pref, pref", panel.getLayout().getPropertyString( "$columnSpecs" ) );
		assertEquals( "pref", panel.getLayout().getPropertyString( "$rowSpecs" ) );
		assertEquals( 1, field.getConstraints().getPropertyInt( "gridX", 0 ) );
	}

	@Test
	void gridLayoutTakesThePlacesOfANullLayout() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", NullLayout.class );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "field" );
		for( FormComponent component : new FormComponent[] { label, field } ) {
			FormLayoutConstraints location = new FormLayoutConstraints( NullConstraints.class );
			// The label at x 10 and the field at x 100 share y 20, so they end up in one row, with
			// the field in the later column.
			location.setPropertyInt( "x", (component == label) ? 10 : 100 );
			location.setPropertyInt( "y", 20 );
			panel.add( component, location );
		}
		FormModel model = DesignerTestSetup.newRootForm( panel );

		// the label and, right of it, the field: two columns (the field after the gap column)
		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			ContainerUtils.changeLayout( panel, "com.jgoodies.forms.layout.FormLayout", designer, designer );
			assertEquals( "d, labelcompgap, d", panel.getLayout().getPropertyString( "$columnSpecs" ) );
			assertEquals( 1, label.getConstraints().getPropertyInt( "gridX", 1 ) );
			assertEquals( 3, field.getConstraints().getPropertyInt( "gridX", 1 ) );
		} );
	}

	@Test
	void gridBagTakesTheCellsOfAMigLayoutOnTheCanvas() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", MigLayout.class );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		// button2 is added first with cell 1 2 and button1 second with cell 0 0, so the child
		// order differs from the cell order.
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ), new FormLayoutConstraints( CC.class, "cell 1 2" ) );
		panel.add( button1, new FormLayoutConstraints( CC.class, "cell 0 0" ) );
		// Swaps in the test platform; it is restored in finally, after the frame is disposed.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, DesignerTestSetup.newRootForm( panel ), 500, 400 );
			List<Object> errors = new ArrayList<>();
			EventQueue.invokeAndWait( () -> {
				// Every value fired on the designer's "log" property is collected, and the list
				// must still be empty after the change to GridBagLayout.
				designer.addPropertyChangeListener( "log", e -> errors.add( e.getNewValue() ) );
				ContainerUtils.changeLayout( panel, "java.awt.GridBagLayout", designer, designer );
			} );
			// the canvas follows without errors; the first cell shows as column 0, row 0
			EventQueue.invokeAndWait( () -> {
				assertEquals( Collections.emptyList(), errors );
				// The properties table for button1 must show gridy 0, the row that "cell 0 0" gave
				// it in MigLayout, read from column 1 of the row named gridy.
				PropertyTableModel table = DesignerTestSetup.propertiesTable( designer, button1 );
				assertEquals( 0, table.getValueAt( DesignerTestSetup.findRow( table, "gridy" ), 1 ) );
			} );
		} finally {
			EventQueue.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
