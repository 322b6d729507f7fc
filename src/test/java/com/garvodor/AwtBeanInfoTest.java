package com.garvodor;

import static com.garvodor.DesignerTestSetup.findRow;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * The designer's bean infos of the AWT classes (swing.beaninfo.awt, put on the introspector's
 * search path by the start's ComponentLibrary.initialize): the properties view of a JFrame form
 * lists the Frame's title with its description, hides the menu bar property, shows the window's
 * icon images read-only, and offers the Component's orientation that the JDK's own bean info
 * leaves out.
 */
class AwtBeanInfoTest
{
	@Test
	void frameFormShowsFrameBeanInfo() throws Exception {
		FormContainer window = new FormContainer( "javax.swing.JFrame" );
		window.setName( "this" );
		window.setLayout( new FormLayoutManager( BorderLayout.class ) );
		FormRoot root = new FormRoot();
		root.add( window );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignerTestSetup.onCanvas( model, 400, 300, designer -> {
			// as the start does, on its host
			ComponentLibrary.initialize();
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { window } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();

			int titleRow = findRow( table, "title" );
			assertEquals( "The title of the dialog.", table.getItem( titleRow ).getDescription() );
			findRow( table, "componentOrientation" );
			assertTrue( table.getItem( findRow( table, "iconImages" ) ).isReadOnly(), "WindowBeanInfo: iconImages read-only" );
			for( int row = 0; row < table.getRowCount(); row++ )
				assertNotEquals( "menuBar", table.getItem( row ).getName(), "menuBar is hidden" );
		} );
	}
}
