package com.garvodor;

import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

/**
 * A JTabbedPane on the canvas: its handler (registered for JTabbedPane) shows the loaded tab with
 * its title, and a palette component dropped on the tab strip becomes a new tab ("text") after
 * it. The canvas is loaded without following the changes (a following canvas reaches VersionInfo);
 * the result is read from the form model.
 */
class TabbedPaneLayoutHandlerTest
{
	@Test
	void paletteItemsBecomeNewTabs() throws Exception {
		FormContainer tabbedPane = new FormContainer( "javax.swing.JTabbedPane" );
		tabbedPane.setName( "tabbedPane" );
		tabbedPane.setLayout( new FormLayoutManager( JTabbedPane.class ) );
		FormLayoutConstraints title = new FormLayoutConstraints( null );
		title.setProperty( "title", "General" );
		tabbedPane.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "generalLabel" ), title );
		FormModel model = DesignerTestSetup.newRootForm( tabbedPane );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 500, 400 );
			SwingUtilities.invokeAndWait( () -> {
				FormDesignPane pane = designer.getDesignPane();
				assertTrue( designer.getContainerHandler( tabbedPane ) instanceof TabbedPaneLayoutHandler );
				JTabbedPane view = (JTabbedPane) designer.getDesignPane().getComponentValue( tabbedPane );
				assertEquals( "General", view.getTitleAt( 0 ) );

				// right of the tab "General"
				Rectangle bounds = pane.getComponentBounds( tabbedPane );
				Rectangle tab = view.getBoundsAt( 0 );
				addOnCanvas( designer, pane, "javax.swing.JButton", bounds.x + tab.x + tab.width + 20, bounds.y + tab.y + tab.height / 2 );
				assertEquals( 2, tabbedPane.getComponentCount() );
				assertEquals( "javax.swing.JButton", tabbedPane.getComponent( 1 ).getClassName() );
				assertEquals( "text", tabbedPane.getComponent( 1 ).getConstraints().getProperty( "title" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
