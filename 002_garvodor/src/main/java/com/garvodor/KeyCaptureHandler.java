package com.garvodor;

/**
 * Receives the keys that a {@link KeyCaptureField} captures.
 */
interface KeyCaptureHandler
{
	/**
	 * A key (not a modifier alone) was pressed with the given extended modifiers.
	 */
	void onKeyCaptured( int keyCode, int modifiersEx );
}
