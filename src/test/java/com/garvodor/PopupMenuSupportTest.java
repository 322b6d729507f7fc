package com.garvodor;

import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

/**
 * A menu of a menu bar on the canvas: its handler (registered for JMenu) shows the menu's popup
 * in the canvas's popup layer while the menu is selected, and the empty popup takes the palette's
 * menu item dropped onto its placeholder. The canvas is loaded without following the changes (a
 * following canvas reaches VersionInfo); the result is read from the form model.
 */
class PopupMenuSupportTest
{
	@Test
	void paletteItemsAreAddedToTheMenu() throws Exception {
		FormContainer menuBar = new FormContainer( "javax.swing.JMenuBar" );
		menuBar.setName( "menuBar" );
		menuBar.setLayout( new FormLayoutManager( JMenuBar.class ) );
		FormContainer menu = new FormContainer( "javax.swing.JMenu" );
		menu.setName( "menu" );
		menu.setLayout( new FormLayoutManager( JMenu.class ) );
		menu.setProperty( "text", "File" );
		menuBar.add( menu );
		FormModel model = DesignerTestSetup.newRootForm( menuBar );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 500, 400 );
			SwingUtilities.invokeAndWait( () -> {
				FormDesignPane pane = designer.getDesignPane();
				assertTrue( designer.getContainerHandler( menu ) instanceof PopupMenuSupport );

				// the selected menu shows its (empty) popup below it
				designer.select( menu );
				pane.validate();
				Rectangle bounds = pane.getComponentBounds( menu );
				addOnCanvas( designer, pane, "javax.swing.JMenuItem", bounds.x + 10, bounds.y + bounds.height + 8 );
				assertEquals( 1, menu.getComponentCount() );
				assertEquals( "javax.swing.JMenuItem", menu.getComponent( 0 ).getClassName() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
