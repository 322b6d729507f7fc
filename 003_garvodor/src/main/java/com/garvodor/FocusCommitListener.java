package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener that commits the current edit when focus is lost.
 *
 * Attached to the {@link InlineTextField} by {@link InlineTextEditor}.
 * Temporary focus losses are ignored. On a permanent focus loss
 * {@link InlineTextEditor#commitEdit()} is called; if it returns {@code false},
 * {@link InlineTextEditor#cancelEdit()} is called.
 *
 * @see InlineTextEditor
 * @see EscapeKeyListener
 */
class FocusCommitListener extends FocusAdapter {
	/** The inline text editor that owns this listener. */
	final InlineTextEditor owner;

	/**
	 * Creates a focus listener for the given inline text editor.
	 *
	 * @param owner the inline text editor
	 */
	FocusCommitListener(InlineTextEditor owner) {
		this.owner = owner;
	}

	/**
	 * Handles focus loss by committing the current edit.
	 * <p>Temporary focus losses are ignored.
	 * If the commit returns {@code false}, the edit is cancelled.</p>
	 *
	 * @param e the focus event
	 */
	@Override
	 public void focusLost(FocusEvent e) {
		// Temporary losses, such as to a popup or another window, must not end the edit.
		if (e.isTemporary())
			return;
		// A commit that fails on focus loss discards the edit, so it is not left open without
		// focus.
		if (!owner.commitEdit())
			owner.cancelEdit();
	}
}
