/*
 * Builds a form model of a JFrame named "this" with a BorderLayout and one JLabel, selects the
 * label and runs the test-form action of FormCloseHandler, then searches the open windows for the
 * frame by its title. The test checks that the frame's content pane is a ThreadSafePanel and that
 * the label is its first child. The finally step closes the preview windows through the handler's
 * close-all action. All Swing work goes through invokeAndWait, so each step has finished before
 * the next begins.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * "Test Form" of a JFrame form: the preview builds the frame through the designer's form creator
 * (ScopedFormCreator), which gives the frame a content pane that paints in the form's look and
 * feel (ThreadSafePanel); the form's components are added to it.
 */
class PreviewContentPaneTest
{
	@Test
	void frameFormGetsLookAndFeelContentPane() throws Exception {
		FormContainer frame = new FormContainer( "javax.swing.JFrame" );
		frame.setName( "this" );
		frame.setProperty( "title", "Preview Content Pane" );
		frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "label" );
		label.setProperty( "text", "Hello" );
		// The constraint value is the String BorderLayout.CENTER, so the label goes into the
		// frame's centre.
		frame.add( label, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
		FormRoot root = new FormRoot();
		root.add( frame );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignContext designer = new DesignContext( null );
		FormCloseHandler runActions = new FormCloseHandler();
		SwingUtilities.invokeAndWait( () -> {
			designer.setFormModel( model );
			// The designer gets the look and feel currently installed in UIManager.
			designer.setLookAndFeel( UIManager.getLookAndFeel() );
			designer.select( label );
			runActions.setDesigner( designer );
			runActions.actionPerformed( null );
		} );
		// An empty job queued behind the first one returns only after every event queued before it
		// has run, including any work the action posted to the queue.
		SwingUtilities.invokeAndWait( () -> {} );

		try {
			SwingUtilities.invokeAndWait( () -> {
				JFrame shown = null;
				for( Window w : Window.getWindows() ) {
					// Matched by prefix, not equality; isDisplayable skips frames that were
					// already disposed, and String.valueOf turns a null title into "null", which
					// does not match.
					if( w instanceof JFrame && w.isDisplayable() && String.valueOf( ((JFrame) w).getTitle() ).startsWith( "Preview Content Pane" ) )
						shown = (JFrame) w;
				}
				assertNotNull( shown );
				assertTrue( shown.getContentPane() instanceof ThreadSafePanel );
				assertTrue( shown.getContentPane().getComponent( 0 ) instanceof JLabel );
			} );
		} finally {
			// In finally, so the preview windows are closed even when an assertion fails.
			SwingUtilities.invokeAndWait( () -> runActions.getCloseAllAction().actionPerformed( null ) );
		}
	}
}
