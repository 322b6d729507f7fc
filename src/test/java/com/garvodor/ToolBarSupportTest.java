package com.garvodor;

import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

/**
 * A tool bar on the canvas: its handler (registered for JToolBar) lays it out as a box along its
 * orientation; the empty tool bar takes the palette's first button (dropped onto its "add buttons
 * here" placeholder), and a second one dropped before the first goes in front of it. The results are
 * read from the form model.
 */
class ToolBarSupportTest
{
	@Test
	void paletteItemsAreAddedToTheToolBar() throws Exception {
		FormContainer toolBar = new FormContainer( "javax.swing.JToolBar" );
		toolBar.setName( "toolBar" );
		toolBar.setLayout( new FormLayoutManager( JToolBar.class ) );
		FormModel model = DesignerTestSetup.newRootForm( toolBar );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( designer.getContainerHandler( toolBar ) instanceof ToolBarSupport );
			Rectangle bounds = pane.getComponentBounds( toolBar );

			addOnCanvas( designer, pane, "javax.swing.JButton", bounds.x + 20, bounds.y + 10 );
			assertEquals( 1, toolBar.getComponentCount() );
			assertEquals( "javax.swing.JButton", toolBar.getComponent( 0 ).getClassName() );

			addOnCanvas( designer, pane, "javax.swing.JToggleButton", bounds.x + 1, bounds.y + 10 );
			assertEquals( 2, toolBar.getComponentCount() );
			assertEquals( "javax.swing.JToggleButton", toolBar.getComponent( 0 ).getClassName() );
		} );
	}
}
