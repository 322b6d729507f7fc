package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * focus listener on text area and text field of text editor
 */
class StringEditorFocusListener
	extends FocusAdapter
{
	final StringPropertyEditor editor;
	final StringEditorPanel panel;

	//---- constructors --------------------------------------------------------

	StringEditorFocusListener(StringEditorPanel panel, StringPropertyEditor editor)
	{
		this.panel = panel;
		this.editor = editor;
	}


	//---- interface FocusListener ----------------------------------------------

    @Override
    public void focusLost(FocusEvent e) {
		// Every focus loss commits the panel, so a value entered there reaches the editor without
		// any other action.
		panel.commitValue();
    }
}
