package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An overlay text field for in-place editing on the design canvas.
 *
 * The field is positioned over the component being edited by
 * {@link InlineTextEditor} and uses the tree editor border of the
 * current look-and-feel.
 *
 * <h4>Selection preservation</h4>
 * <p>
 * {@link #saveSelection()} snapshots the text selection. When the field
 * gains focus, the saved selection is restored.
 * </p>
 *
 * <h4>Alignment and bounds</h4>
 * <p>
 * {@link #updateBounds()} adjusts the field's position and size to the text
 * according to the alignment:
 * </p>
 * <ul>
 *   <li>{@link SwingConstants#LEFT LEFT} — fixed left edge, grows right</li>
 *   <li>{@link SwingConstants#CENTER CENTER} — center anchored</li>
 *   <li>{@link SwingConstants#RIGHT RIGHT} — fixed right edge, grows left</li>
 * </ul>
 * The field listens to its own document to call {@link #updateBounds()}
 * on every insertion and removal.
 *
 * @see InlineTextEditor
 * @see SwingConstants
 */
class InlineTextField extends TextField implements FocusListener, DocumentListener {
	/** The text alignment: LEFT, CENTER, or RIGHT, controls horizontal anchoring during resize. */
	private int alignment = SwingConstants.LEFT;
	/** The saved selection start offset, or -1 if not saved. */
	private int selectionStart = -1;
	/** The saved selection end offset, or -1 if not saved. */
	private int selectionEnd = -1;

	/** Creates a new inline text field with the tree editor border. */
	InlineTextField() {
		setBorder(UIManager.getBorder("Tree.editorBorder"));
		// Listening to its own document makes the bounds follow every edit, including the initial
		// setText.
		getDocument().addDocumentListener(this);
		addFocusListener(this);
	}

	/**
	 * Saves the current text selection.
	 */
	 void saveSelection() {
		this.selectionStart = getSelectionStart();
		this.selectionEnd = getSelectionEnd();
	}

	/**
	 * Restores the saved text selection. Only applied if the saved positions
	 * differ from the current selection.
	 */
	private void restoreSelection() {
		if (selectionStart >= 0 && selectionStart != getSelectionStart())
			setSelectionStart(selectionStart);
		if (selectionEnd >= 0 && selectionEnd != getSelectionEnd())
			setSelectionEnd(selectionEnd);
	}

	/**
	 * Sets the text alignment. Controls how the field grows when text changes:
	 * LEFT keeps the left edge fixed, RIGHT keeps the right edge fixed,
	 * CENTER keeps the center fixed.
	 *
	 * @param alignment one of {@link SwingConstants#LEFT}, {@link SwingConstants#CENTER},
	 *                  or {@link SwingConstants#RIGHT}
	 */
	 void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/**
	 * Recalculates the field bounds to fit the current text content,
	 * adjusting position based on alignment. Called on text changes.
	 */
	final void updateBounds() {
		Dimension size = getPreferredSize();
		// extra space beyond the preferred width
		size.width += 15;

		int x = getX();
		// Example: width 50 growing to 70 moves x left by 20 for RIGHT, by 10 for CENTER, and not
		// at all for LEFT.
		if (alignment == SwingConstants.RIGHT)
			x -= (size.width - getWidth());
		else if (alignment == SwingConstants.CENTER)
			x -= (size.width - getWidth()) / 2;

		// adjust size so that the text field bounds are inside the parent
		if (x < 0) {
			size.width += x;
			x = 0;
		}
		Component parent = getParent();
		if (parent != null && (x + size.width) > (parent.getX() + parent.getWidth()))
			size.width = parent.getWidth() - x;

		setBounds(x, getY(), size.width, size.height);
	}

	// implementation of javax.swing.event.DocumentListener

	/**
	 * Handles attribute changes — ignored.
	 *
	 * @param e the document event
	 */
	@Override
	 public void changedUpdate(DocumentEvent e) {}

	/**
	 * Handles content insertion, triggering a bounds recalculation.
	 *
	 * @param e the document event
	 */
	@Override
	 public void insertUpdate(DocumentEvent e) { updateBounds(); }

	/**
	 * Handles content removal, triggering a bounds recalculation.
	 *
	 * @param e the document event
	 */
	@Override
	 public void removeUpdate(DocumentEvent e) { updateBounds(); }

	// implementation of java.awt.event.FocusListener

	/**
	 * Restores the saved text selection later via {@code invokeLater}
	 * when the field gains focus.
	 *
	 * @param e the focus event
	 */
	@Override
	 public void focusGained(FocusEvent e) {
		// This is deferred so it runs after the other focus-gained handling, which could otherwise
		// override the restored selection.
		EventQueue.invokeLater(() -> restoreSelection());
	}

	/**
	 * Handles focus loss — does nothing.
	 *
	 * @param e the focus event
	 */
	@Override
	 public void focusLost(FocusEvent e) {}
}
