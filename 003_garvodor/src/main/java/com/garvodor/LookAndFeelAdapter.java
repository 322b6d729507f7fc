package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The property change listener that a designer view (component tree, properties, bindings)
 * registers at its designer: it hands each event on to the view's own handler.
 */
class LookAndFeelAdapter
	implements PropertyChangeListener
{
	private final PropertyChangeListener handler;

	LookAndFeelAdapter( PropertyChangeListener handler ) {
		this.handler = handler;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		handler.propertyChange( e );
	}
}
