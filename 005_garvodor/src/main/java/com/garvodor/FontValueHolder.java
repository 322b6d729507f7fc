package com.garvodor;

import java.awt.Font;

/**
 * Holds a font value.
 * Implemented by {@link FontChooserPanel} and {@link FontListPanel}.
 */
interface FontValueHolder {
	/**
	 * Returns null when nothing is selected in the implementing panel.
	 */
	Font getSelectedFont();

	void setSelectedFont(Font font);
}
