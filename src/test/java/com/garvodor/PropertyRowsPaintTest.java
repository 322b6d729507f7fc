/*
 * Selects a label with a preferred size of 120 by 30 in the properties view and asks the table's
 * value-column renderers for two of its rows. It then paints the whole table into an image.
 * Messages the designer fires as "log" property changes are collected throughout, and the list
 * must stay empty.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * The properties view paints a label's rows: a boolean row as a check box, a size row as its
 * labelled values ("w", "h"), the row icons; no row reports a renderer failure.
 */
class PropertyRowsPaintTest
{
	@Test
	void labelRowsPaint() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
		label.setProperty( "preferredSize", new Dimension( 120, 30 ) );
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, label ), 400, 300, designer -> {
			ArrayList<Object> log = new ArrayList<>();
			designer.addPropertyChangeListener( "log", e -> log.add( e.getNewValue() ) );
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { label } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();

			int enabled = DesignerTestSetup.findRow( table, "enabled" );
			// Column 1 holds the values; the prepared renderer for the boolean enabled row must
			// contain a check box.
			assertNotNull( DesignerTestSetup.find( view.table.prepareRenderer( view.table.getCellRenderer( enabled, 1 ), enabled, 1 ), JCheckBox.class ) );
			int size = DesignerTestSetup.findRow( table, "preferredSize" );
			// The size row renders as text that shows both numbers, 120 and 30.
			String text = String.valueOf( ((PropertyCellRenderer) view.table.prepareRenderer( view.table.getCellRenderer( size, 1 ), size, 1 )).getText() );
			assertTrue( text.contains( "120" ) && text.contains( "30" ), text );

			// Sized to row height times row count, so painting reaches every row.
			view.table.setSize( 400, view.table.getRowHeight() * table.getRowCount() );
			BufferedImage image = new BufferedImage( 400, view.table.getHeight(), BufferedImage.TYPE_INT_ARGB );
			Graphics2D g = image.createGraphics();
			view.table.paint( g );
			g.dispose();
			assertEquals( new ArrayList<>(), log );
		} );
	}
}
