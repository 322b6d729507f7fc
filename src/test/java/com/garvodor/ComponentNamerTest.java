package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import org.junit.jupiter.api.Test;

/**
 * The names of components: opening a form names the unnamed components after their class,
 * skipping names in use; a new name must be unique, a Java identifier and no keyword
 * ("this" only where the caller allows it).
 */
class ComponentNamerTest
{
	@Test
	void unnamedComponentsGetFreeNamesAndNewNamesAreChecked() {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		FormComponent usedName = new FormComponent( "javax.swing.JLabel" );
		usedName.setName( "label1" );
		FormComponent inner = new FormComponent( "com.example.Outer$NumberField" );
		panel.add( label );
		panel.add( usedName );
		panel.add( inner );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );
		assertEquals( "label2", label.getName() );
		assertEquals( "label1", usedName.getName() );
		assertEquals( "numberField1", inner.getName() );

		ComponentNamer names = designer.getNameValidator();
		names.checkName( "okButton", false );
		names.checkName( "this", true );
		assertThrows( IllegalArgumentException.class, () -> names.checkName( "", false ) );
		assertThrows( IllegalArgumentException.class, () -> names.checkName( "label2", false ) );
		assertThrows( IllegalArgumentException.class, () -> names.checkName( "2label", false ) );
		assertThrows( IllegalArgumentException.class, () -> names.checkName( "this", false ) );
		assertThrows( IllegalArgumentException.class, () -> names.checkName( "class", true ) );
	}
}
