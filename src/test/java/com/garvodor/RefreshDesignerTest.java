/*
 * Shows a designer with one button in a frame, runs the refresh action on the event thread, and
 * compares the canvas component for the button before and after. The frame and the installed
 * platform are undone in finally.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.NullLayout;

/**
 * Form > Refresh Designer (the menu's FormRefreshAction runs the designer's "refresh" action): the
 * canvas creates the components of the form again.
 */
class RefreshDesignerTest
{
	@Test
	void canvasCreatesTheComponentsAgain() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		FormModel model = DesignerTestSetup.newForm( NullLayout.class, button );
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 400, 300 );
			// A one-element array carries the first component out of the lambda.
			Object[] before = new Object[1];
			SwingUtilities.invokeAndWait( () -> {
				before[0] = designer.getDesignPane().getComponentValue( button );
				FormRefreshAction refresh = new FormRefreshAction();
				refresh.setDesigner( designer );
				assertTrue( refresh.isEnabled() );
				refresh.actionPerformed( new ActionEvent( frame, 0, null ) );
			} );
			// A second invokeAndWait runs after any events the refresh queued, so the new
			// component is in place when it is read.
			SwingUtilities.invokeAndWait( () -> {
				Object after = designer.getDesignPane().getComponentValue( button );
				assertNotNull( after );
				// A different object shows the canvas created the button again rather than keeping
				// the old one.
				assertNotSame( before[0], after );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
