package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The custom editor of a KeyStroke property (e.g. a menu item's accelerator): its field
 * (KeyCaptureField) takes the pressed key with its modifiers as the editor's value; a modifier
 * pressed alone is no key stroke.
 */
class KeyStrokeCaptureTest
{
	@Test
	void pressedKeyBecomesValue() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			KeyStrokeEditor editor = new KeyStrokeEditor();
			KeyCaptureField field = find( (Container) editor.getCustomEditor() );

			press( field, KeyEvent.VK_CONTROL );
			assertNull( editor.getValue() );

			press( field, KeyEvent.VK_S );
			assertEquals( KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK ), editor.getValue() );
			assertEquals( KeyStrokeEditor.toText( (KeyStroke) editor.getValue() ), field.getText() );
		} );
	}

	/** Delivers a key press with Ctrl held to the field, as the focus manager does for its focus owner. */
	private static void press( Component field, int keyCode ) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent( field,
			new KeyEvent( field, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED ) );
	}

	private static KeyCaptureField find( Container container ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof KeyCaptureField )
				return (KeyCaptureField) c;
		}
		return null;
	}
}
