package com.garvodor;

import java.util.EventListener;

/**
 * A button press listener.
 */
public interface ButtonPressListener
	extends EventListener
{
	/**
	 * Called when a button of the dialog is pressed.
	 *
	 * @param dialog The dialog
	 * @param res The pressed button
	 */
	boolean buttonPressed(StandardDialog dialog, int res);
}
