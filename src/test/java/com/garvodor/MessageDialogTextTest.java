/*
 * Shows an info message through MessageDialog and inspects the dialog while it is open.
 * IdeaTestHost.withDialogs hands over each shown dialog. The callback searches the dialog's
 * content pane for the text area that holds the message, keeps it, and closes the dialog later on
 * the event thread. The assertions run once showInfoMessage has returned.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A message dialog shows a text message in 004 ReadOnlyTextArea, the read-only multi-line label:
 * a long message wraps at word ends and can not be edited or focused.
 */
class MessageDialogTextTest
{
	@Test
	void textMessageIsAReadOnlyWrappingArea() throws Exception {
		String message = "The form could not be saved because the folder is write protected. Choose another folder and try again.";
		AtomicReference<JTextArea> shown = new AtomicReference<>();
		IdeaTestHost.withDialogs( dialog -> {
			shown.set( findText( dialog.getContentPane(), message ) );
			// Disposed through invokeLater, so the dialog closes only after this callback has
			// returned.
			SwingUtilities.invokeLater( dialog::dispose );
		}, () -> SwingUtilities.invokeAndWait( () -> MessageDialog.showInfoMessage( null, "Save", message ) ) );

		JTextArea area = shown.get();
		assertNotNull( area );
		assertTrue( area.getLineWrap() && area.getWrapStyleWord() );
		assertFalse( area.isEditable() || area.isFocusable() );
	}

	/**
	 * Depth-first search through nested containers; returns the first JTextArea whose text equals
	 * the given text, or null when there is none.
	 */
	private static JTextArea findText( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JTextArea && text.equals( ((JTextArea) c).getText() ) )
				return (JTextArea) c;
			if( c instanceof Container ) {
				JTextArea found = findText( (Container) c, text );
				if( found != null )
					return found;
			}
		}
		return null;
	}
}
