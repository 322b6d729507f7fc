/*
 * Selects a radio button in a properties panel and edits its "$buttonGroup" row. It first chooses
 * the form's button group from the combo, then "(none)". After each choice it reads the button's
 * property from the form model.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;

/**
 * The properties view's "Button Group" row of a button: its combo box lists the form's button
 * groups and "(none)"; choosing a group puts the button in it, "(none)" takes it out again.
 */
class ButtonGroupRowTest
{
	@Test
	void buttonGroupIsChosenInTheRow() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		FormComponent radio = DesignerTestSetup.newComponent( "javax.swing.JRadioButton", "radio" );
		panel.add( radio );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		// The group is a non-visual bean on the form root, and its name "buttonGroup1" is the item
		// the combo lists.
		FormNonVisual group = new FormNonVisual( "javax.swing.ButtonGroup" );
		group.setName( "buttonGroup1" );
		model.getRoot().add( group );
		DesignerTestSetup.onCanvas( model, 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { radio } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			int row = DesignerTestSetup.findRow( table, "$buttonGroup" );

			choose( view, row, "buttonGroup1" );
			// The property holds a FormReference to the group's name, not the group bean itself.
			assertEquals( new FormReference( "buttonGroup1" ), radio.getProperty( "$buttonGroup" ) );

			choose( view, row, "(none)" );
			assertNull( radio.getProperty( "$buttonGroup" ) );
		} );
	}

	/**
	 * Starts the value-column edit and selects the item whose string form equals the given text;
	 * String.valueOf also copes with a null item. If no item matches, nothing is selected and the
	 * edit keeps running.
	 */
	private static void choose( FormPropertiesPanel view, int row, String item ) {
		assertTrue( view.table.editCellAt( row, 1 ) );
		JComboBox<?> combo = DesignerTestSetup.find( view.table.getEditorComponent(), JComboBox.class );
		for( int i = 0; i < combo.getItemCount(); i++ ) {
			if( item.equals( String.valueOf( combo.getItemAt( i ) ) ) )
				combo.setSelectedIndex( i );
		}
		// Choosing an item must end the edit; a miss or a combo that keeps editing fails here.
		assertFalse( view.table.isEditing() );
	}
}
