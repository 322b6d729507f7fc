package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

/**
 * The FormLayout preference page's table of custom templates: Remove (the table's Delete key)
 * takes the selected rows out and selects the row at the first removed index, clamped to the end.
 */
class FormLayoutTemplatesRemoveTest
{
	@Test
	void removeTakesSelectedTemplatesAndKeepsASelection() throws Exception {
		EventQueue.invokeAndWait( () -> {
			FormLayoutEditorPanel page = new FormLayoutEditorPanel();
			for( int i = 0; i < 5; i++ )
				page.specTableModel.addItem( new ComponentLayoutEntry( "t" + i, "template " + i, null, null, false, null, null ) );

			// rows 1, 3 and 4 selected
			page.templateTable.setRowSelectionInterval( 1, 1 );
			page.templateTable.addRowSelectionInterval( 3, 4 );
			Action remove = page.templateTable.getActionMap().get( "remove" );
			remove.actionPerformed( null );

			assertEquals( 2, page.specTableModel.getRowCount() );
			assertEquals( "t0", page.specTableModel.getItem( 0 ).getName() );
			assertEquals( "t2", page.specTableModel.getItem( 1 ).getName() );
			assertEquals( 1, page.templateTable.getSelectedRow() );
		} );
	}
}
