/*
 * Places a JGoodies label at 10,10 in a null-layout panel, shows the designer in a visible frame,
 * and double-clicks the label's centre to open the in-place editor, then closes it with Escape.
 * The platform is swapped in before the frame is built, and the finally block disposes the frame
 * and puts the earlier platform back, so later tests see the earlier platform.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.mouse;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.NullLayout;

/**
 * The palette's JGoodies label (a wrapper bean whose text is "textWithMnemonic") is edited in place
 * on the canvas by a double-click, as a plain label's text.
 */
class WrapperInPlaceEditTest
{
	@Test
	void doubleClickEditsTextWithMnemonic() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", NullLayout.class );
		FormComponent label = DesignerTestSetup.newComponent( "com.garvodor.designer.wrapper.JGoodiesFormsLabel", "label" );
		label.setProperty( "textWithMnemonic", "&Name" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", 10 );
		constraints.setPropertyInt( "y", 10 );
		panel.add( label, constraints );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		// installPlatform returns the platform that was set before, which the finally block
		// restores.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		DesignContext designer = new DesignContext( null );
		try {
			// The frame is shown in one event-thread task and the canvas is used in a second one
			// that runs afterwards, so validate can lay it out before the label's bounds are read.
			SwingUtilities.invokeAndWait( () -> {
				// the designer as the standalone and the IDE editors show it
				designer.setFormModel( model );
				frame.add( designer );
				frame.setSize( 500, 400 );
				frame.setVisible( true );
			} );
			SwingUtilities.invokeAndWait( () -> {
				frame.validate();
				FormDesignPane pane = designer.getDesignPane();
				Rectangle r = pane.getComponentBounds( label );
				int x = r.x + r.width / 2;
				int y = r.y + r.height / 2;
				// Press, release and a click with a click count of 2 make up the double-click; the
				// click is built here because it has to carry that count and button 1.
				pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_PRESSED, x, y ) );
				pane.dispatchEvent( mouse( pane, MouseEvent.MOUSE_RELEASED, x, y ) );
				pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 2, false, MouseEvent.BUTTON1 ) );

				InlineTextField field = designer.getInPlaceEditor();
				assertNotNull( field );
				// The editor shows the raw textWithMnemonic value with its '&'.
				assertEquals( "&Name", field.getText() );
				// Escape ends the edit without applying it; the null afterwards shows the designer
				// no longer holds an in-place editor.
				field.dispatchEvent( new KeyEvent( field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE ) );
				assertNull( designer.getInPlaceEditor() );
			} );
		} finally {
			// Disposing on the event thread, and in finally, so the frame is closed even when an
			// assert fails.
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
