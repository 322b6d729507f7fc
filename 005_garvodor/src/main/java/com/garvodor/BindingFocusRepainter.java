/*
 * Repaints the owning field whenever its editor gains or loses focus, because the hint text
 * depends on focus ownership.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class BindingFocusRepainter
	implements FocusListener
{
	final BindingExpressionField owner;

	BindingFocusRepainter( BindingExpressionField owner ) {
		this.owner = owner;
	}

	public void focusGained( FocusEvent e ) {
		owner.repaint();
	}

	public void focusLost( FocusEvent e ) {
		owner.repaint();
	}
}
