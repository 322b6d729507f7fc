package com.garvodor;

import java.util.EventListener;

public interface ChangeListener2
	extends EventListener {

	/**
	 * Invoked when a change has been detected.
	 *
	 * @param e  the ChangeEvent2 object
	 */
	void onChanged( ChangeEvent2 e );
}
