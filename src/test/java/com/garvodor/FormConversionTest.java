/*
 * Builds a small form in memory with names using the m_ prefix and runs ComponentRenamer over it
 * through model.accept, collecting old-to-new names in a map. The expected results cover three
 * cases. m_Panel and m_OkButton lose the prefix and get a lower-case first letter. m_label keeps
 * its name because the rest already starts in lower case. m_Cancel keeps its name because cancel
 * is already taken.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * Converting a form drops the name prefix of its components, unless the shorter name is
 * already taken; with lower case names only names that go on in upper case are renamed.
 */
class FormConversionTest
{
	@Test
	void prefixedNamesAreRenamed() {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "m_Panel" );
		root.add( panel, new FormLayoutConstraints( null ) );
		FormComponent ok = new FormComponent( "javax.swing.JButton" );
		ok.setName( "m_OkButton" );
		panel.add( ok );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "m_label" );
		panel.add( label );
		FormComponent cancel = new FormComponent( "javax.swing.JButton" );
		cancel.setName( "m_Cancel" );
		panel.add( cancel );
		FormComponent taken = new FormComponent( "javax.swing.JButton" );
		taken.setName( "cancel" );
		panel.add( taken );

		HashMap<String, String> renamed = new HashMap<>();
		model.accept( new ComponentRenamer( "m_", true, model, renamed ) );

		assertEquals( "panel", panel.getName() );
		assertEquals( "okButton", ok.getName() );
		assertEquals( "m_label", label.getName() );
		assertEquals( "m_Cancel", cancel.getName() );
		assertEquals( "okButton", renamed.get( "m_OkButton" ) );
		// Only names that actually changed enter the map; names that were kept do not.
		assertEquals( 2, renamed.size() );
	}
}
