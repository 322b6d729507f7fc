/*
 * Callback pair that an implementer receives when something opens and when it closes.
 */
package com.garvodor;

public interface ActivationListener
{
	void onOpen();

	void onClose();
}
