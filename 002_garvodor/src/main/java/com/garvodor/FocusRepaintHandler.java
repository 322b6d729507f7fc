package com.garvodor;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints a component when it gains or loses the focus (e.g. for focus dependent hints and
 * outlines).
 */
class FocusRepaintHandler
	implements FocusListener
{
	private final Component component;

	FocusRepaintHandler( Component component ) {
		this.component = component;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		component.repaint();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		component.repaint();
	}
}
