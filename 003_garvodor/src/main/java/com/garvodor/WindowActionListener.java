package com.garvodor;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * Action that passes the window of the action event source to a
 * {@link WindowCloser}.
 *
 * @see BaseAction
 */
public class WindowActionListener
	extends BaseAction
{

	private final WindowCloser listener;

	public WindowActionListener(WindowCloser listener) {
		this.listener = listener;
		StringPool.initAction(this, 1536);
	}

	@Override
	 public void actionPerformed(ActionEvent e) {
		// The window comes from the event source, so one instance serves whichever window it is
		// used in.
		Window w = BaseAction.getWindow(e);
		listener.close(w, false);
	}
}
