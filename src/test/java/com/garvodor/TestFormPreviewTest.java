/*
 * Builds a root holding a null-layout panel with one label placed at 10,10, selects the label, and
 * runs the test-form action on the event thread. A later task checks that one frame titled after
 * the panel shows a JLabel reading "Name:", then runs close-all. A final task checks that the
 * frame is gone and close-all is disabled. An empty invokeAndWait between steps lets any events
 * posted by the previous step run before the next check.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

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
 * "Test Form": the run action shows the selected form's top-level component, built by the
 * runtime from the model, in its own window; "Close All Test Forms" closes those windows again.
 */
class TestFormPreviewTest
{
	/**
	 * Collects every displayable JFrame whose title starts with the given text; the null check
	 * skips untitled frames, and disposed frames drop out through isDisplayable.
	 */
	private static List<JFrame> previewFrames( String title ) {
		List<JFrame> frames = new ArrayList<>();
		for( Window w : Window.getWindows() ) {
			if( w instanceof JFrame && w.isDisplayable() && ((JFrame) w).getTitle() != null && ((JFrame) w).getTitle().startsWith( title ) )
				frames.add( (JFrame) w );
		}
		return frames;
	}

	/**
	 * Depth-first search of the component tree that returns the first JLabel with exactly this
	 * text, or null; text must not be null because equals is called on it.
	 */
	private static JLabel findLabel( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JLabel && text.equals( ((JLabel) c).getText() ) )
				return (JLabel) c;
			if( c instanceof Container ) {
				JLabel found = findLabel( (Container) c, text );
				if( found != null )
					return found;
			}
		}
		return null;
	}

	@Test
	void runShowsFormAndCloseAllDisposesIt() throws Exception {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "previewPanel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );

		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "nameLabel" );
		label.setProperty( "text", "Name:" );
		FormLayoutConstraints lc = new FormLayoutConstraints( null );
		lc.setPropertyInt( "x", 10 );
		lc.setPropertyInt( "y", 10 );
		panel.add( label, lc );

		FormModel model = new FormModel();
		model.setRoot( root );

		DesignContext designer = new DesignContext( null );
		FormCloseHandler runActions = new FormCloseHandler();
		SwingUtilities.invokeAndWait( () -> {
			designer.setFormModel( model );
			designer.setLookAndFeel( UIManager.getLookAndFeel() );
			designer.select( label );
			runActions.setDesigner( designer );

			// Before any run there is nothing to close, so close-all starts disabled.
			assertFalse( runActions.getCloseAllAction().isEnabled() );
			runActions.actionPerformed( null );
		} );
		// An empty round trip through the event queue, so work queued by the run action finishes
		// before the frame is looked for.
		SwingUtilities.invokeAndWait( () -> {} );

		SwingUtilities.invokeAndWait( () -> {
			// the top-level component of the selection is shown (its name, then its size, as title),
			// with its children built from the model
			List<JFrame> frames = previewFrames( "previewPanel" );
			// Exactly one match: a leftover frame with the same title prefix would fail here.
			assertEquals( 1, frames.size() );
			JLabel shown = findLabel( frames.get( 0 ).getContentPane(), "Name:" );
			assertNotNull( shown );

			assertTrue( runActions.getCloseAllAction().isEnabled() );
			runActions.getCloseAllAction().actionPerformed( null );
		} );
		SwingUtilities.invokeAndWait( () -> {} );

		SwingUtilities.invokeAndWait( () -> {
			assertTrue( previewFrames( "previewPanel" ).isEmpty() );
			// Once its frames are gone, close-all goes back to disabled.
			assertFalse( runActions.getCloseAllAction().isEnabled() );
		} );
	}
}
