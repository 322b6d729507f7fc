/*
 * A sample-text field whose edits are kept in the application preferences. The constructor records
 * the built-in sentence as defaultText before loading any saved text. On each change, stateChanged
 * stores non-empty text, and when the field is emptied it queues a PreviewTextRestorer to put the
 * default back.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editable preview text whose content is remembered in the preferences.
 */
class PreviewTextArea
	extends TextField
	implements ChangeListener
{
	private static final String PREFERENCE_KEY = "fonteditor.previewtext"; //NON-NLS

	final String defaultText;

	PreviewTextArea() {
		initText();

		addChangeListener(this);
		defaultText = this.getText();
		String text = AppContext.getPreferences().get(PREFERENCE_KEY, null);
		if (text != null)
			this.setText(text);

		select(0, 0);
	}

	//----- overridden method from java.awt.Component ------------------------

	public void setBackground(Color color) {
	}

	public Dimension getPreferredSize() {
		Dimension itsPreferredSize = super.getPreferredSize();
		// Width is fixed at 100 and height capped at 200, so long text doesn't widen or stretch
		// the layout.
		itsPreferredSize.width = 100;
		itsPreferredSize.height = Math.min(itsPreferredSize.height, 200);
		return itsPreferredSize;
	}

	public Dimension getMinimumSize() {
		Dimension itsMinimumSize = super.getMinimumSize();
		itsMinimumSize.width = 100;
		itsMinimumSize.height = Math.min(itsMinimumSize.height, 200);
		return itsMinimumSize;
	}

	//---- ChangeListener --------------------------------------------

	public void stateChanged(ChangeEvent e) {
		// Change events that arrive before defaultText is assigned in the constructor are ignored.
		if (defaultText == null)
			return;

		String text = getText();
		if (!(text.length() > 0))
			EventQueue.invokeLater(new PreviewTextRestorer(this));
		else
			PreferencesUtils.putStringOrRemove(AppContext.getPreferences(), PREFERENCE_KEY, text, defaultText);
	}

	private void initText() {
		setOpaque(false);
		setBorder(null);
		setText("The quick brown fox jumps over the lazy dog");
	}
}
