package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * Editing a titled border's title in place on the canvas: the in-place cell that the property editor
 * factory gives a panel finds the titled border inside a compound border, shows its title, and writes
 * a copy of the border with the new title.
 */
class InPlaceTitleEditTest
{
	@Test
	void editTitleOfCompoundBorder() {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		panel.setProperty( "border", new CompoundBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ),
			BorderFactory.createTitledBorder( "Old" ) ) );
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		JPanel view = new JPanel();
		view.setSize( 200, 100 );
		ValueCell cell = PropertyEditorFactory.createEditor( designer, panel, view );
		assertEquals( "Old", cell.getText() );
		Point loc = new Point();
		assertEquals( 2, cell.getIndexAt( 20, loc ) );	// left-justified title
		assertTrue( loc.x > 4 );	// right of the outer compound border's insets

		cell.setText( "New" );
		assertTrue( cell.isEditing() );
		CompoundBorder border = (CompoundBorder) panel.getProperty( "border" );
		assertEquals( "New", ((TitledBorder) border.getInsideBorder()).getTitle() );
	}
}
