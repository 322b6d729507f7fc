/*
 * Shows the editor's key stroke in a read-only field and makes each key the field captures the
 * editor's new value. The field reports keys through onKeyCaptured, which builds the KeyStroke,
 * stores it in the editor and then refreshes the text.
 */
package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

//---- class KeyStrokeCustomEditor ----------------------------------------

/**
 * Custom editor of {@link KeyStrokeEditor}: the key stroke typed into its field becomes the
 * editor's value.
 */
class KeyStrokeCustomEditor
	extends JPanel
	implements KeyCaptureHandler
{
	private final KeyStrokeEditor editor;
	private final KeyCaptureField keyField = new KeyCaptureField( this );

	KeyStrokeCustomEditor( KeyStrokeEditor editor ) {
		super( new BorderLayout() );
		this.editor = editor;

		keyField.setColumns( 20 );
		keyField.setEditable( false );
		keyField.setText( KeyStrokeEditor.toText( editor.getKeyStroke() ) );
		add( keyField, BorderLayout.CENTER );
	}

	@Override
	public void onKeyCaptured( int keyCode, int modifiersEx ) {
		// Builds a key-pressed stroke from the key code and the extended modifiers.
		KeyStroke keyStroke = KeyStroke.getKeyStroke( keyCode, modifiersEx );
		editor.setValue( keyStroke );
		keyField.setText( KeyStrokeEditor.toText( keyStroke ) );
	}
}
