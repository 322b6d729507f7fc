/*
 * Commits the string editor panel's current value whenever a component it is attached to loses
 * focus.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class StringEditorFocusListener
	extends FocusAdapter
{
	final CodeGenUtils editor;
	final StringEditorPanel panel;

	StringEditorFocusListener( StringEditorPanel panel, CodeGenUtils editor ) {
		super();
		this.panel = panel;
		this.editor = editor;
	}

	@Override
	public void focusLost( FocusEvent e ) {
		panel.commitValue();
	}
};
