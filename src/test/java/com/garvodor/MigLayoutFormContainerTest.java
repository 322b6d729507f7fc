package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;

/**
 * A MigLayout container on the canvas: it shows with its component in its cell (its MigLayout
 * handler), and the palette's component dropped right of the last column goes into a new column of
 * the same row ("cell 1 0"). The canvas does not follow the changes (see DesignerTestSetup); the
 * result is read from the form model.
 */
class MigLayoutFormContainerTest
{
	@Test
	void componentIsDroppedIntoTheCellUnderTheMouse() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", MigLayout.class );
		panel.getLayout().setProperty( "$layoutConstraints", "insets 0" );
		panel.getLayout().setProperty( "$columnConstraints", "[100,fill]" );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ), new FormLayoutConstraints( CC.class, "cell 0 0" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 500, 400 );
			SwingUtilities.invokeAndWait( () -> {
				FormDesignPane pane = designer.getDesignPane();
				assertTrue( pane.getLayoutHandler( panel ) instanceof MigLayoutFormContainer );
				Rectangle button1 = pane.getComponentBounds( panel.getComponent( 0 ) );
				assertEquals( 100, button1.width );

				FlowLayoutSupportTest.drop( designer, "javax.swing.JLabel", button1.x + button1.width + 40, button1.y + button1.height / 2 );
				assertEquals( 2, panel.getComponentCount() );
				assertEquals( "javax.swing.JLabel", panel.getComponent( 1 ).getClassName() );
				assertEquals( "cell 1 0", panel.getComponent( 1 ).getConstraints().getPropertyString( "value" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
