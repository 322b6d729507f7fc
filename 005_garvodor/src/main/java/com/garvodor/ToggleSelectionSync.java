/*
 * Copies an action's "selected" property changes onto a toggle button's selected state and ignores
 * all other properties. A Boolean new value is expected.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Toggle button selection synchronizer
 */
class ToggleSelectionSync
  implements PropertyChangeListener
{
	final ToolToggleButton button;

	ToggleSelectionSync(ToolToggleButton button) {
		this.button = button;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("selected"))
			button.setSelected((Boolean)e.getNewValue());
	}
}
