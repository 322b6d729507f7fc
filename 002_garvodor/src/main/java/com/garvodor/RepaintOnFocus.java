/*
 * Repaints the owning BeanPropertyEditor whenever focus is gained or lost, so focus-dependent
 * painting is refreshed.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintOnFocus implements FocusListener
{
	@Override
	public void focusGained( FocusEvent e ) {
		owner.repaint();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		owner.repaint();
	}

	RepaintOnFocus( BeanPropertyEditor beanPropertyEditor ) {
		this.owner = beanPropertyEditor;
	}

	final BeanPropertyEditor owner;
}
