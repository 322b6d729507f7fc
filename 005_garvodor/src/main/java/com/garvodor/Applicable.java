package com.garvodor;

import java.util.EventListener;

/**
 * Listener of a {@link BasicDialog} that is asked before a button closes the dialog
 * and can veto it.
 */
public interface Applicable
	extends EventListener
{
	/**
	 * Returns false to veto the click of the button with the given id.
	 */
	boolean apply( BasicDialog dialog, int buttonId );
}
