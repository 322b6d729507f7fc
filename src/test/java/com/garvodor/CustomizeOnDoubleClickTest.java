/*
 * Builds a panel with a null layout that holds the gauge at 10,10 with a size of 80 by 40, and
 * shows it in a frame. It sends a press, a release and then a click with a count of 2 at the
 * gauge's centre. A timer started just before the double-click looks for the dialog titled
 * "Customize gauge1" every 100 ms and clicks its default button. The timer must run while the
 * dispatch has not yet returned, because the dialog opens inside it. The new title is checked in a
 * later event-thread task, after the dialog has closed.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.NullLayout;

/**
 * A double-click on a bean on the canvas opens the Customizer that its BeanInfo names (the
 * canvas's customize tool runs the designer's "customize" action; the bean of
 * CustomizeBeanActionTest reports a new title); after OK the change is in the form.
 */
class CustomizeOnDoubleClickTest
{
	@Test
	void doubleClickOpensTheCustomizer() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		// getName gives the nested class's binary name, and the bean-info lookup appends
		// "BeanInfo" to it, which finds CustomizeBeanActionTest.GaugeBeanInfo.
		FormComponent gauge = DesignerTestSetup.newComponent( CustomizeBeanActionTest.Gauge.class.getName(), "gauge1" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", 10 );
		constraints.setPropertyInt( "y", 10 );
		constraints.setPropertyInt( "width", 80 );
		constraints.setPropertyInt( "height", 40 );
		panel.add( gauge, constraints );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		Timer ok = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				if( window.isShowing() && window instanceof Dialog && ((Dialog) window).getTitle().equals( "Customize gauge1" ) )
					SwingUtilities.invokeLater( () -> ((JDialog) window).getRootPane().getDefaultButton().doClick() );
			}
		} );
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 400, 300 );
			SwingUtilities.invokeAndWait( () -> {
				FormDesignPane pane = designer.getDesignPane();
				Rectangle bounds = pane.getComponentBounds( gauge );
				// Worked example: bounds at 10,10 with a size of 80 by 40 give the centre point
				// 50,30.
				int x = bounds.x + bounds.width / 2;
				int y = bounds.y + bounds.height / 2;
				// The press and release select the gauge before the double-click. Only the press
				// carries the button-down mask.
				pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1 ) );
				pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					0, x, y, 1, false, MouseEvent.BUTTON1 ) );
				// The timer is started only here, so it cannot close any dialog that opens
				// earlier.
				ok.start();
				pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					0, x, y, 2, false, MouseEvent.BUTTON1 ) );
				ok.stop();
				// A double-click on this bean opens the customizer and leaves no in-place editor
				// open.
				assertNull( designer.getInPlaceEditor() );
			} );
			SwingUtilities.invokeAndWait( () -> assertEquals( "Pressure", gauge.getProperty( "title" ) ) );
		} finally {
			// The timer is stopped again in case an assertion threw before the earlier stop.
			ok.stop();
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
