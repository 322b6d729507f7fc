/*
 * Text field that reports key presses to its owner instead of typing them.
 */
package com.garvodor;

import java.awt.event.KeyEvent;

class KeyCaptureField
	extends HintTextField
{
	final KeyCaptureHandler owner;

	KeyCaptureField( KeyCaptureHandler owner ) {
		this.owner = owner;
	}

	@Override
	protected void processKeyEvent( KeyEvent e ) {
		// Tab keeps its normal handling so focus can leave the field; every other key event is
		// swallowed.
		if( e.getKeyCode() == KeyEvent.VK_TAB ) {
			super.processKeyEvent( e );
			return;
		}

		if( e.getID() == KeyEvent.KEY_PRESSED ) {
			int keyCode = e.getKeyCode();
			// A modifier key pressed alone is not reported; it arrives as a modifier of the next
			// key.
			if( keyCode != KeyEvent.VK_CONTROL &&
				keyCode != KeyEvent.VK_ALT &&
				keyCode != KeyEvent.VK_SHIFT &&
				keyCode != KeyEvent.VK_META )
			{
				owner.onKeyCaptured( keyCode, e.getModifiersEx() );
			}
			e.consume();
		}
	}
}
