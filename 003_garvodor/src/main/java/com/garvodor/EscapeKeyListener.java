package com.garvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that cancels the inline text edit when the Escape key is pressed.
 *
 * Attached to the {@link InlineTextField} by {@link InlineTextEditor}.
 * On the Escape key it calls {@link InlineTextEditor#cancelEdit()} on the
 * owning editor.
 *
 * @see InlineTextEditor
 */
class EscapeKeyListener extends KeyAdapter {
	/** The inline text editor that owns this listener. */
	final InlineTextEditor owner;

	/**
	 * Creates an escape key listener for the given inline text editor.
	 *
	 * @param owner the inline text editor
	 */
	EscapeKeyListener(InlineTextEditor owner) {
		this.owner = owner;
	}

	/**
	 * Cancels the current in-line edit when the Escape key is pressed.
	 *
	 * @param e the key event
	 */
	@Override
	 public void keyPressed(KeyEvent e) {
		// The Escape character and VK_ESCAPE share the value 0x1B, so comparing the key character
		// works.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
			owner.cancelEdit();
	}
}
