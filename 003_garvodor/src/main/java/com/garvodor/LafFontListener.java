package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Property change listener that:<br>
 * - invokes ScaleUtils.update() when the look-and-feel has changed or the "Label.font" UI property has changed<br>
 * - adds this listener to the Look and Feel defaults (to track "Label.font" property changes).
 */
final class LafFontListener implements PropertyChangeListener {
	/**
	 * Runs for every look-and-feel change, including one to a null value, for which no listener is
	 * attached.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// The name may be null when several properties changed at once, so it is compared with
		// equals on the literal.
		String name = e.getPropertyName();

		// look and feel
		if("lookAndFeel".equals(name)) {
			// attach this listener to Look and Feel defaults to track "Label.font" property changes
			if(e.getNewValue() instanceof LookAndFeel)
				UIManager.getLookAndFeelDefaults().addPropertyChangeListener(this);

			ScaleUtils.update();
		}

		// label font
		else if("Label.font".equals(name))
			ScaleUtils.update();
	}
}
