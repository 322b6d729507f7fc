package com.garvodor;

/**
 * Holds the host's handler that gives the focus back to an owner window of the designer's
 * dialogs (the Eclipse plug-in's Swing frames inside SWT).
 */
class OwnerContainer
{
	private static WindowHandler focusRestorer;

	static void setFocusRestorer( WindowHandler restorer ) {
		focusRestorer = restorer;
	}
}
