package com.garvodor;

import java.awt.Font;
import java.awt.Point;

import javax.swing.SwingConstants;

/**
 * A value cell that the inline text editor edits: it holds the value, shows it as text
 * ({@link #getDisplayText()}), takes the edited text ({@link #setDisplayText(String)}) and writes
 * the value back to where it comes from ({@link #commitValue()}).
 */
public abstract class EditableCell
	implements ValueCell
{
	private Object value;
	private boolean committed;

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue( Object value ) {
		this.value = value;
	}

	/**
	 * The value as the text to edit; null if it can't be edited as text.
	 */
	public abstract String getDisplayText();

	/**
	 * Sets the value from the edited text; throws an exception if the text is no valid value.
	 */
	public abstract void setDisplayText( String text );

	/**
	 * Writes the value; false if it could not be written.
	 */
	public abstract boolean commitValue();

	@Override
	public String getText() {
		return getDisplayText();
	}

	/**
	 * Takes the edited text and writes its value ({@link #isEditing()} tells whether that worked).
	 */
	@Override
	public void setText( String text ) {
		setDisplayText( text );
		committed = commitValue();
	}

	/**
	 * The font of the edited text; null for the editor's default font.
	 */
	@Override
	public Font getFont() {
		return null;
	}

	/**
	 * Leaves the editor's location (relative to the component) at loc and returns the text
	 * alignment.
	 */
	@Override
	public int getIndexAt( int editorHeight, Point loc ) {
		return SwingConstants.LEFT;
	}

	/**
	 * Whether the value of the last setText was written; if not, the editor stays open.
	 */
	@Override
	public boolean isEditing() {
		return committed;
	}

	/**
	 * Ends the edit; only setText writes the value.
	 */
	@Override
	public void stopEditing() {
	}
}
