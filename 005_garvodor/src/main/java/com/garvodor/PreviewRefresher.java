/*
 * Keeps each MessageBar it creates showing the first line of the owner's message and visible only
 * while the owner is active. Updates come from each GlobalSettings change and, while the owner is
 * active, from a Swing timer; both paths refetch the text and push it to all bars. Bars are weak
 * keys, so one no longer referenced elsewhere drops out of the updates.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PreviewRefresher
	implements ActionListener, ChangeListener
{
	private final MessageProvider owner;
	private final WeakHashMap<MessageBar, Object> previewWindows = new WeakHashMap<MessageBar, Object>();
	private Timer refreshTimer;
	private String currentText;

	PreviewRefresher( MessageProvider owner ) {
		this.owner = owner;
		GlobalSettings.addChangeListener(this);
	}

	JComponent createComponent() {
		if (currentText == null)
			updateText();
		updateTimer();

		MessageBar c = new MessageBar(owner, currentText);
		c.setVisible(owner.isActive());
		previewWindows.put(c, null);
		return c;
	}

	private void updateText() {
		if (owner.isActive()) {
			// A one-element array serves as the out-parameter that fetchMessage fills.
			String[] text = { null };
			owner.fetchMessage(text);
			// keep only the first line
			if (text[0] != null && text[0].indexOf('\n') >= 0)
				text[0] = text[0].substring(0, text[0].indexOf('\n'));

			currentText = text[0];
		} else
			currentText = null;
	}

	private void refreshWindows() {
		for (MessageBar c : previewWindows.keySet())
			c.setMessage(currentText);
	}

	private void updateTimer() {
		if (owner.isActive() && refreshTimer == null) {
			// 5 * 60000 ms is 300000 ms, or five minutes; the timer exists only while the owner is
			// active.
			refreshTimer = new Timer(5 * 60000, this);
			refreshTimer.start();
		} else if (!owner.isActive() && refreshTimer != null) {
			refreshTimer.stop();
			refreshTimer = null;
		}
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		updateText();
		refreshWindows();
		for (MessageBar c : previewWindows.keySet())
			c.setVisible(owner.isActive());
		updateTimer();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		updateText();
		refreshWindows();
	}
}
