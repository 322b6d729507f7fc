/*
 * Runnable that copies the key stroke editor's value into the owning action editor's accelerator
 * and its text field.
 */
package com.garvodor;

import javax.swing.KeyStroke;

/**
 * Callback for the key stroke editor dialog.
 */
class KeyStrokeEditCallback
	implements Runnable
{
	final ActionEditor owner;
	final KeyStrokeEditor keyStrokeEditor;

	KeyStrokeEditCallback( ActionEditor owner, KeyStrokeEditor keyStrokeEditor ) {
		this.owner = owner;
		this.keyStrokeEditor = keyStrokeEditor;
	}

	@Override
	public void run() {
		Object value = keyStrokeEditor.getValue();
		// Non-KeyStroke values, null included, clear the accelerator.
		owner.accelerator = (value instanceof KeyStroke) ? value : null;
		owner.accelField.setText( keyStrokeEditor.getAsText() );
	}
}
