/*
 * Exercises the binding side of the designer with three small forms, installing a platform before
 * each test and restoring the previous one after it. One test shows the design view in a real
 * frame and reads the label created there. One deletes a component through the designer's delete
 * action and checks which bindings remain. One asks the hook's form listener in which direction
 * given properties are bound. Two helpers build null-layout bounds and a text-to-text binding.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.NullLayout;

/**
 * The designer's binding support (the Swing toolkit's DesignerHook): the form's bindings are live
 * between the components of the design view, deleting a component removes the bindings that name
 * it, the binding group rows of the properties view come from it, and it tells which properties
 * are bound.
 */
class BindingSupportTest
{
	/**
	 * The platform in effect before each test; restorePlatform puts it back so later tests see it
	 * unchanged.
	 */
	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() {
		oldPlatform = DesignerTestSetup.installPlatform();
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void bindingsAreLiveInTheDesignView() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", NullLayout.class );
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "textField1" );
		field.setProperty( "text", "abc" );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" );
		// The panel has NullLayout, so each component needs explicit bounds to get a place and a
		// size.
		panel.add( field, bounds( 10 ) );
		panel.add( label, bounds( 50 ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		FormBindingGroup group = BindingUtils.createBindingGroup( model );
		model.getRoot().addBindingGroup( group );
		group.addBinding( binding( "textField1", "label1" ) );

		JFrame frame = new JFrame();
		try {
			// The frame is disposed in finally on the event thread, even when the assertion fails.
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 400, 300 );
			SwingUtilities.invokeAndWait( () -> {
				// getComponentValue gives the live component that stands for label; its text
				// equals the field's "abc" only if the binding was applied in the view.
				assertEquals( "abc", ((JLabel) designer.getComponentValue( label )).getText() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
		}
	}

	@Test
	void deletingAComponentRemovesItsBindings() throws Exception {
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "textField1" );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" );
		FormComponent other = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label2" );
		FormModel model = DesignerTestSetup.newForm( null, field, label, other );
		FormBindingGroup group = BindingUtils.createBindingGroup( model );
		model.getRoot().addBindingGroup( group );
		FormBinding bound = binding( "textField1", "label1" );
		FormBinding kept = binding( "textField1", "label2" );
		group.addBinding( bound );
		group.addBinding( kept );
		DesignContext designer = DesignerTestSetup.newDesigner( model );

		// the hook's binding group rows: name, "bound", the bindings
		BindingHandle[] rows = DesignerHooks2.getBindings( designer, group );
		// Only a lower bound is checked: the name and "bound" rows plus at least one binding row.
		assertTrue( rows.length >= 3 );

		SwingUtilities.invokeAndWait( () -> {
			designer.setSelection( new FormSelectable[] { label } );
			// The delete action is taken from the designer's action map and run on the event
			// thread with only label selected.
			designer.getActionMap().get( "delete" ).actionPerformed( new ActionEvent( designer, 0, "delete" ) );
		} );

		// kept names textField1 and label2, and neither of them was deleted, so only the binding
		// that names label1 is gone.
		assertArrayEquals( new FormBinding[] { kept }, group.getBindings() );
	}

	@Test
	void targetWithUpdateTriggerCountsAsBound() throws Exception {
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "textField1" );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" );
		FormModel model = DesignerTestSetup.newForm( null, field, label );
		FormBindingGroup group = BindingUtils.createBindingGroup( model );
		model.getRoot().addBindingGroup( group );
		// Here the label is the source and the field the target. The source path is an EL
		// expression, and the target path carries an _ON_FOCUS_LOST suffix.
		FormBinding binding = binding( "label1", "textField1" );
		binding.setProperty( "sourcePath", "${text}" );
		binding.setProperty( "targetPath", "text_ON_FOCUS_LOST" );
		group.addBinding( binding );
		DesignContext designer = DesignerTestSetup.newDesigner( model );

		// the hook's form listener: which properties are bound (the properties view's binding icon, Remove Binding)
		FormModelAdapter bound = DesignerHooks2.getFormListener( designer );
		// The suffix is not treated as part of the property name: the field's "text" still counts
		// as a binding target.
		assertEquals( BindingDirections.TARGET, bound.resolveCodeWith( "textField1", "text" ) );
		assertEquals( BindingDirections.SOURCE, bound.resolveCodeWith( "label1", "text" ) );
		// 0 stands for a property that is bound in neither direction.
		assertEquals( 0, bound.resolveCodeWith( "label1", "toolTipText" ) );
	}

	/**
	 * Null-layout constraints at x 10 with width 100 and height 25 at the given y; the y values 10
	 * and 50 keep the two components from overlapping.
	 */
	private static FormLayoutConstraints bounds( int y ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", 10 );
		constraints.setPropertyInt( "y", y );
		constraints.setPropertyInt( "width", 100 );
		constraints.setPropertyInt( "height", 25 );
		return constraints;
	}

	/**
	 * A binding from the source's text to the target's text; callers overwrite the paths when they
	 * need others.
	 */
	private static FormBinding binding( String source, String target ) {
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", source );
		binding.setProperty( "sourcePath", "text" );
		binding.setProperty( "target", target );
		binding.setProperty( "targetPath", "text" );
		return binding;
	}
}
