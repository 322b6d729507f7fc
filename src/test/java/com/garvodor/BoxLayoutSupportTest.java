package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.BoxLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

/**
 * A BoxLayout container on the canvas: its view shows (the handler registered for BoxLayout lays it
 * out), and the palette's component dropped into it goes before or after the loaded component,
 * depending on the half of it under the mouse. The canvas is loaded without following the changes
 * (a following canvas reaches VersionInfo); the results are read from the form model.
 */
class BoxLayoutSupportTest
{
	@Test
	void paletteItemGoesBeforeOrAfterTheComponentUnderTheMouse() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( BoxLayout.class ) );
		FormComponent first = DesignerTestSetup.newComponent( "javax.swing.JLabel", "first" );
		first.setProperty( "text", "First name" );
		panel.add( first );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 500, 400 );
			SwingUtilities.invokeAndWait( () -> {
				FormDesignPane pane = designer.getDesignPane();
				assertTrue( designer.getContainerHandler( panel ) instanceof BoxLayoutSupport );
				Rectangle label = pane.getComponentBounds( panel.getComponent( 0 ) );

				add( designer, pane, "javax.swing.JButton", label.x + label.width - 1, label.y + 2 );
				add( designer, pane, "javax.swing.JTextField", label.x + 1, label.y + 2 );
				assertEquals( 3, panel.getComponentCount() );
				assertEquals( "javax.swing.JTextField", panel.getComponent( 0 ).getClassName() );
				assertEquals( "first", panel.getComponent( 1 ).getName() );
				assertEquals( "javax.swing.JButton", panel.getComponent( 2 ).getClassName() );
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
