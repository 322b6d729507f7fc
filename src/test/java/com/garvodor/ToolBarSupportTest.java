package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

/**
 * A tool bar on the canvas: its handler (registered for JToolBar) lays it out as a box along its
 * orientation; the empty tool bar takes the palette's first button (dropped onto its "add buttons
 * here" placeholder), and a second one dropped before the first goes in front of it. The canvas is
 * loaded without following the changes (a following canvas reaches VersionInfo); the results are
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

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 500, 400 );
			SwingUtilities.invokeAndWait( () -> {
				FormDesignPane pane = designer.getDesignPane();
				assertTrue( designer.getContainerHandler( toolBar ) instanceof ToolBarSupport );
				Rectangle bounds = pane.getComponentBounds( toolBar );

				add( designer, pane, "javax.swing.JButton", bounds.x + 20, bounds.y + 10 );
				assertEquals( 1, toolBar.getComponentCount() );
				assertEquals( "javax.swing.JButton", toolBar.getComponent( 0 ).getClassName() );

				add( designer, pane, "javax.swing.JToggleButton", bounds.x + 1, bounds.y + 10 );
				assertEquals( 2, toolBar.getComponentCount() );
				assertEquals( "javax.swing.JToggleButton", toolBar.getComponent( 0 ).getClassName() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	private static void add( DesignContext designer, FormDesignPane pane, String className, int x, int y ) {
		designer.setItemToAdd( new ChoiceResult( className, null, null, ChoiceResult.TYPE_COMPONENT, className ) );
		designer.setMode( 2 );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
		pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, x, y ) );
	}

	private static MouseEvent mouse( FormDesignPane pane, int id, int x, int y ) {
		return new MouseEvent( pane, id, System.currentTimeMillis(),
			(id == MouseEvent.MOUSE_RELEASED) ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1 );
	}
}
