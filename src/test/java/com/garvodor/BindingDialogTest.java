package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The binding dialog ("Add Binding..." of the bindings view): accepting it for a new binding in a
 * form without binding groups creates a group and adds the binding with the dialog's fields, and
 * leaves out the options that keep their defaults.
 */
class BindingDialogTest
{
	@Test
	void acceptAddsBindingToNewGroup() throws Exception {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormComponent field = new FormComponent( "javax.swing.JTextField" );
		field.setName( "textField1" );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "label1" );
		root.add( field, new FormLayoutConstraints( null ) );
		root.add( label, new FormLayoutConstraints( null ) );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		FormBinding binding = new FormBinding();
		binding.setProperty( "source", "textField1" );
		binding.setProperty( "sourcePath", "text" );
		binding.setProperty( "target", "label1" );
		binding.setProperty( "targetPath", "text" );
		// the host's preferences (the value editors' property editor search path is read from them)
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			SwingUtilities.invokeAndWait( () -> BindingDialog.create( null, designer, binding, null ).accept() );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}

		assertEquals( 1, root.getBindingGroupCount() );
		FormBindingGroup group = root.getBindingGroup( 0 );
		assertArrayEquals( new FormBinding[] { binding }, group.getBindings() );
		assertEquals( "textField1", binding.getSource() );
		assertEquals( "text", binding.getSourcePath() );
		assertEquals( "label1", binding.getTarget() );
		assertEquals( "text", binding.getTargetPath() );
		assertNull( binding.getProperty( "updateStrategy" ) );
		assertNull( binding.getProperty( "sourceNullValue" ) );
		assertNull( binding.getProperty( "subBindings" ) );
	}
}
