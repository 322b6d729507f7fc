/*
 * Run later on the event queue, it restores the preview's default text if the field is still
 * empty.
 */
package com.garvodor;

class PreviewTextRestorer
	implements Runnable
{
	final PreviewTextArea panel;

	PreviewTextRestorer(PreviewTextArea panel) {
		this.panel = panel;
	}

	public void run() {
		if (!(panel.getText().length() > 0)) {
			panel.setText(panel.defaultText);
			panel.select(0, 0);
		}
	}
}
