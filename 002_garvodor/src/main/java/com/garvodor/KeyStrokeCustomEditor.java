package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

//---- class KeyStrokeCustomEditor ----------------------------------------

/**
 * Custom editor of {@link KeyStrokeEditor}: the key stroke typed into its field becomes the
 * editor's value.
 */
class KeyStrokeCustomEditor
	extends JPanel
{
	private final KeyStrokeEditor editor;
	private final JTextField keyField = new JTextField( 20 );

	KeyStrokeCustomEditor( KeyStrokeEditor editor ) {
		super( new BorderLayout() );
		this.editor = editor;

		keyField.setEditable( false );
		keyField.setFocusTraversalKeysEnabled( false );
		keyField.setText( KeyStrokeEditor.toText( editor.getKeyStroke() ) );
		keyField.addKeyListener( new KeyAdapter() {
			@Override
			public void keyPressed( KeyEvent e ) {
				keyPressedInField( e );
			}
		} );
		add( keyField, BorderLayout.CENTER );
	}

	private void keyPressedInField( KeyEvent e ) {
		e.consume();

		// a modifier key alone is no key stroke
		switch( e.getKeyCode() ) {
			case KeyEvent.VK_SHIFT:
			case KeyEvent.VK_CONTROL:
			case KeyEvent.VK_ALT:
			case KeyEvent.VK_ALT_GRAPH:
			case KeyEvent.VK_META:
			case KeyEvent.VK_UNDEFINED:
				return;
		}

		KeyStroke keyStroke = KeyStroke.getKeyStroke( e.getKeyCode(), e.getModifiersEx() );
		editor.setValue( keyStroke );
		keyField.setText( KeyStrokeEditor.toText( keyStroke ) );
	}
}
