/*
 * Checks that a label whose text is put into the form's own resource bundle still shows that text
 * on the canvas. The label is built in the model, the designer gets the bundle, and then the
 * designer is shown in a frame on the event thread and the label found in the design pane is read.
 * The test platform is swapped in first and restored in finally, after the frame is disposed, so
 * later tests see the old environment.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * The canvas shows an externalized string with its text in the form's resource bundle (a
 * message of the form's own bundle has no base name), in the designer's current locale.
 */
class CanvasLocalizedTextTest
{
	@Test
	void labelShowsBundleText() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormContainer panel = DesignerTestSetup.newPanel( "panel", java.awt.FlowLayout.class );
		panel.add( label );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.newDesigner( model );
			DesignerTestSetup.addExternalizedBundle( designer );
			assertNull( ((FormMessage) label.getProperty( "text" )).getBaseName() );

			SwingUtilities.invokeAndWait( () -> {
				frame.add( designer );
				frame.setSize( 400, 300 );
				frame.setVisible( true );
			} );
			// The empty task runs only after the events queued by showing the frame have run, so
			// the canvas has built its components before the label is looked up.
			SwingUtilities.invokeAndWait( () -> {} );
			SwingUtilities.invokeAndWait( () -> {
				JLabel shown = DesignerTestSetup.find( designer.getDesignPane(), JLabel.class );
				assertNotNull( shown );
				assertEquals( "User name", shown.getText() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
