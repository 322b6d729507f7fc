/*
 * When the code text area loses focus, writes its text back into the property editor and saves the
 * panel's size, unscaled, under the key CodeEditorPanel reads when it is built.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CodeEditorFocusListener
	extends FocusAdapter
{
	final CodeEditorPropertyEditor editor;
	final CodeEditorPanel panel;

	CodeEditorFocusListener( CodeEditorPanel panel, CodeEditorPropertyEditor editor ) {
		this.panel = panel;
		this.editor = editor;
	}

	@Override
	public void focusLost( FocusEvent e ) {
		// update property value (from text area)
		panel.editor.setAsText( panel.codeTextArea.getText() );

		// store size
		PreferencesUtils.putDimension(
			AppContext.getPreferences(), "codeditor.size",
			UIScaler.unscale( panel.getSize() ) );
	}
}
