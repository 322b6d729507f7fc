/*
 * Builds a form with a text field, a label and a table. It adds one binding group holding a
 * field-to-label text binding and a table binding with one column sub-binding, then generates the
 * form's Java source. The source is checked for the expected statements, compiled against the
 * beans binding library, loaded in a new class loader and instantiated, so the bindings actually
 * run.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

/**
 * The bindings of a form (as the binding dialogs make them) are in its generated code: a binding
 * group with its bindings, bound at the end of initComponents(), as the runtime creates them.
 * Tests begin behind the licence check (see CodeGenerationTest).
 */
class BindingCodeGenerationTest
{
	@Test
	void bindingGroupIsGenerated() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", java.awt.FlowLayout.class );
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "nameField" );
		field.setProperty( "text", "Ann" );
		panel.add( field );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JTable", "table" ) );
		FormBindingGroup group = new FormBindingGroup( BindingGroup.class );
		group.addBinding( DesignerTestSetup.newBinding( "nameField", "text", "nameLabel", "text" ) );
		FormBinding tableBinding = DesignerTestSetup.newBinding( "this", "${rows}", "table", null ); // unreadable: no rows
		FormBinding column = new FormBinding();
		column.setProperty( "sourcePath", "name" );
		column.setProperty( "columnName", "Name" );
		tableBinding.setProperty( "subBindings", new FormBinding[] { column } );
		// Only the table binding gets an update strategy; the first binding sets none, and its
		// expected code names READ_WRITE.
		tableBinding.setProperty( "updateStrategy", AutoBinding.UpdateStrategy.READ );
		group.addBinding( tableBinding );
		// The first binding's bindImmediately flag is what the expected binding.bind() right after
		// its addBinding checks for.
		group.getBindings()[0].setPropertyBoolean( "bindImmediately", true, false );
		FormModel model = DesignerTestSetup.newCodeForm( panel, group );

		String code = DesignerTestSetup.generateCode( model, "com.example.Login" );

		// The expected strings include the generator's exact tabs and line breaks, so a formatting
		// change fails these checks; the whole code is passed as the failure message.
		assertTrue( code.contains( "bindingGroup = new BindingGroup();" ), code );
		assertTrue( code.contains( "bindingGroup.addBinding( binding );\n\t\t\tbinding.bind();" ), code );
		assertTrue( code.contains( "Bindings.createAutoBinding( AutoBinding.UpdateStrategy.READ_WRITE,\n\t\t\t\tnameField, BeanProperty.create( \"text\" ),\n\t\t\t\tnameLabel, BeanProperty.create( \"text\" ) );" ), code );
		assertTrue( code.contains( "SwingBindings.createJTableBinding( AutoBinding.UpdateStrategy.READ,\n\t\t\t\tthis, ELProperty.create( \"${rows}\" ),\n\t\t\t\ttable );" ), code );
		assertTrue( code.contains( "binding.addColumnBinding( BeanProperty.create( \"name\" ) )\n\t\t\t\t.setColumnName( \"Name\" );" ), code );
		assertTrue( code.contains( "bindingGroup.bind();" ), code );
		assertTrue( code.contains( "private BindingGroup bindingGroup;" ), code );

		// compiled and created, the label shows the field's text
		File outDir = Files.createTempDirectory( "codegen" ).toFile();
		// The compile class path is the location of the JAR or directory that holds BindingGroup.
		String classPath = new File( BindingGroup.class.getProtectionDomain().getCodeSource().getLocation().toURI() ).getPath();
		DesignerTestSetup.compile( code, "com.example.Login", outDir, classPath );
		// The test's own class loader is the parent, so the generated class resolves the binding
		// library through it; try-with-resources closes the new loader.
		try( URLClassLoader loader = new URLClassLoader( new java.net.URL[] { outDir.toURI().toURL() }, getClass().getClassLoader() ) ) {
			JPanel form = (JPanel) loader.loadClass( "com.example.Login" ).getDeclaredConstructor().newInstance();
			// Component 1 is the label, by add order; it shows "Ann" only if the field-to-label
			// binding was bound when the constructor ran.
			assertEquals( "Ann", ((JLabel) form.getComponent( 1 )).getText() );
		}
	}
}
