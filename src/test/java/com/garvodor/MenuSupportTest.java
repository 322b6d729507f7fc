package com.garvodor;

import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

/**
 * A menu bar on the canvas: its handler (registered for JMenuBar) lays it out as a box; the empty
 * menu bar takes the palette's menu dropped onto its "add menus here" placeholder. The result is
 * read from the form model.
 */
class MenuSupportTest
{
	@Test
	void paletteMenusAreAddedToTheMenuBar() throws Exception {
		FormContainer menuBar = new FormContainer( "javax.swing.JMenuBar" );
		menuBar.setName( "menuBar" );
		menuBar.setLayout( new FormLayoutManager( JMenuBar.class ) );
		FormModel model = DesignerTestSetup.newRootForm( menuBar );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( designer.getContainerHandler( menuBar ) instanceof MenuSupport );
			Rectangle bounds = pane.getComponentBounds( menuBar );

			addOnCanvas( designer, pane, "javax.swing.JMenu", bounds.x + 10, bounds.y + bounds.height / 2 );
			assertEquals( 1, menuBar.getComponentCount() );
			assertEquals( "javax.swing.JMenu", menuBar.getComponent( 0 ).getClassName() );
		} );
	}
}
