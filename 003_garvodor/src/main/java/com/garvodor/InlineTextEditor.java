package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Handles in-place (inline) text editing on the canvas, allowing the user to
 * edit the text of the primary selected component directly.
 *
 * <h4>Activation triggers</h4>
 * <ul>
 *   <li><b>Type-to-edit</b>: typing a printable character (with no modifier
 *       other than Shift) starts inline editing with that character</li>
 *   <li><b>Double-click</b>: double-clicking with the left mouse button starts
 *       editing with the whole text selected</li>
 * </ul>
 * The value cell comes from the layout handler of a container or from
 * the toolkit's {@link ValueCell} of the component. An {@link InlineTextField} is placed over the
 * component at the location given by {@link ValueCell#getIndexAt}.
 *
 * <h4>Commit</h4>
 * Editing is committed when:
 * <ul>
 *   <li>Enter is pressed (ActionListener)</li>
 *   <li>Focus is permanently lost ({@link FocusCommitListener})</li>
 *   <li>The mouse is pressed on the canvas (via {@link #mousePressed})</li>
 * </ul>
 * The new value is applied via {@link ValueCell#setText}. If the text is
 * unchanged or editing is not allowed, the value is not set.
 *
 * <h4>Cancel</h4>
 * Pressing Escape cancels the edit via {@link EscapeKeyListener}.
 *
 * <h4>Error handling</h4>
 * If {@code setText} throws an exception, an error dialog is shown and focus
 * returns to the text field.
 *
 * @see ValueCell
 * @see InlineTextField
 * @see EscapeKeyListener
 * @see FocusCommitListener
 * @see Toolkit2#createInstances
 */
class InlineTextEditor extends AbstractMouseHandler {


	/** The design context providing access to the form model and component painter. */
	private final DesignContext designer;

	/** The value cell used for reading/writing the text property being inline-edited. */
	private ValueCell valueCell;

	/** The original text value before editing started, used to detect changes. */
	private String originalText;
	/** The in-place text field overlay on the canvas, or {@code null} when not editing. */
	private InlineTextField textField;

	InlineTextEditor(DesignContext designer, DesignCanvas canvas) {
		super(canvas);
		this.designer = designer;
	}

	/**
	 * Called when the tool is removed from the tool stack. Cancels any in-progress edit.
	 */
	@Override
	 public void finish() {
		cancelEdit();
	}

	/**
	 * Inline editor does not participate in selection tracking.
	 *
	 * @return {@code false}
	 */
	@Override
	 public boolean isSelectionEnabled() {
		return false;
	}

	/**
	 * Handles key typed events on the canvas. When a printable character is
	 * typed (and no modifier keys other than Shift are held), tries to start
	 * inline editing with that character and consumes the event.
	 *
	 * @param e the key event
	 */
	@Override
	 public void keyTyped(KeyEvent e) {
		char ch = e.getKeyChar();
		// Control characters, DEL, undefined characters and any modifier other than Shift are
		// ignored, so shortcuts such as Ctrl+C never start editing.
		if (ch == KeyEvent.CHAR_UNDEFINED || ch < ' ' || ch == 0x7F || (e.getModifiers() & ~InputEvent.SHIFT_MASK) != 0) {
			return;
		}

		// The event is consumed even when startEditing returns false.
		startEditing(ch);
		e.consume();
	}

	/**
	 * Commits the current edit when the mouse is pressed.
	 *
	 * @param e the mouse event
	 */
	@Override
	 public void mousePressed(MouseEvent e) {
		// The result is ignored. If setText fails, the field stays open with its error.
		commitEdit();
	}

	/**
	 * Starts inline editing on double-click.
	 *
	 * @param e the mouse event
	 */
	@Override
	 public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			// A space marks "no initial character". A typed space therefore also selects all and
			// inserts nothing, the same as a double-click.
			if (startEditing(' ')) {
				e.consume();
			}
		}
	}

	/**
	 * Starts inline editing for the primary selected component.
	 * <p>
	 * Locates the editable value cell, positions the text field at the correct
	 * location on the canvas, and sets focus. If the current text is
	 * {@code "text"} or the character is a space, the whole text is selected;
	 * any other character replaces the selection.
	 *
	 * @param ch the initial character to insert, or a space for double-click editing
	 * @return {@code true} if editing was started; {@code false} if no suitable cell exists
	 */
	private boolean startEditing(char ch) {
		// A non-null valueCell means an edit is active. Only one edit runs at a time.
		if (valueCell != null)
			return false;

		FormComponent comp = designer.getSelectedComponent();
		if (comp == null)
			return false;

		ComponentNode node = designer.getComponentNode(comp);
		if (node == null)
			return false;

		// we need a value cell to get the bounds and font info
		if (comp instanceof FormContainer) {
			FormDesignPane designPane = designer.getDesignPane();
			// For containers, the layout handler's cell takes precedence over the editor factory.
			ContainerHandler layoutHandler = designPane.getLayoutHandler((FormContainer) comp);
			if (layoutHandler != null)
				valueCell = layoutHandler.getValueCell();
		}
		if (valueCell == null) {
			valueCell = designer.getFormToolkit().createInstances(ValueCell.class, designer, comp, node);
		}
		if (valueCell == null)
			return false;

		// get original text
		String value = valueCell.getText();
		// The cell is reset here. Otherwise the guard at the top would block every later attempt.
		if (value == null) {
			valueCell = null;
			return false;
		}
		originalText = value;

		// create text field
		textField = new InlineTextField();
		textField.setFont(valueCell.getFont());
		textField.addActionListener(e -> commitEdit());
		textField.addKeyListener(new EscapeKeyListener(this));
		textField.addFocusListener(new FocusCommitListener(this));

		// initialize and select text
		textField.setText(value);
		// Example: text "text" and typed 'x' gives "x". Text "OK" and typed 'x' inserts 'x'
		// without selecting all. A space selects all.
		if (value.equals("text") || ch == ' ')
			textField.selectAll();
		if (ch != ' ')
			textField.replaceSelection(new String(new char[] {ch}));
		// The selection is saved because gaining focus can change it. focusGained restores it.
		textField.saveSelection();

		// position text field
		Point loc = new Point();
		// The cell fills loc with a node-relative location and returns the alignment. It receives
		// the field height.
		int alignment = valueCell.getIndexAt(textField.getPreferredSize().height, loc);
		textField.setAlignment(alignment);
		// Converts the node-relative location to canvas coordinates.
		Point canvasLoc = designer.getDesignPane().toNodePoint(node, loc.x, loc.y);
		textField.setLocation(canvasLoc);

		// make text field visible (over the form and the design panel, where the mouse reaches it)
		FormDesignPane painter = designer.getDesignPane();
		painter.add(textField, JLayeredPane.DRAG_LAYER, 0);
		painter.repaint(textField.getBounds());
		// This runs after painter.add, so getParent is set and the width can be clamped to it.
		textField.updateBounds();
		textField.requestFocus();

		return true;
	}

	/**
	 * Commits the current in-line edit by reading the text from the field
	 * and setting it on the value cell. If the text is unchanged, the editor
	 * is simply closed. If setting the text throws an exception, an error is
	 * shown and focus returns to the text field.
	 *
	 * @return {@code true} if the edit was committed or closed;
	 *         {@code false} if editing continues
	 */
	 boolean commitEdit() {
		// With no edit active the call counts as success, so FocusCommitListener does not cancel.
		if (valueCell == null)
			return true;

		String value = textField.getText();
		// originalText is non-null here, because startEditing rejects null text.
		if (originalText.equals(value) || !designer.isEditable()) {
			// text was not changed or editing is not allowed => do not modify property
			valueCell.stopEditing();
			removeTextField();
			return true;
		} else {
			// set text in value cell
			try {
				valueCell.setText(value != null ? value : "");
			} catch (Exception ex) {
				// keep cell editor and focus on text field
				String message = ex.getMessage();
				if (message == null || message.length() == 0)
					message = Messages4.get(1027, new Object[] {ex.getClass().getName()});
				Dialogs.showError(textField, Messages4.get(1026), message);
				textField.requestFocus();
				// Returning false keeps valueCell and the field, so the user can correct the text.
				return false;
			}

			if (!valueCell.isEditing())
				return false;
			removeTextField();
			return true;
		}
	}

	/**
	 * Cancels the current in-line edit without committing the text value.
	 * Stops the value cell editing and removes the inline text field.
	 */
	final void cancelEdit() {
		if (valueCell != null)
			valueCell.stopEditing();
		// With no edit active, both steps do nothing.
		removeTextField();
	}

	/**
	 * Removes the inline text field from the canvas and clears internal references.
	 */
	private void removeTextField() {
		// hide text field
		if (textField != null) {
			FormDesignPane painter = designer.getDesignPane();
			painter.remove(textField);
			painter.repaint(textField.getBounds());
			// Focus goes back to the painter so keys reach the canvas tools again.
			painter.requestFocus();
		}

		// Clearing valueCell allows startEditing again.
		valueCell = null;
		textField = null;
	}
}
