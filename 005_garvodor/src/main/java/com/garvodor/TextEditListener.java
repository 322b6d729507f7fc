/*
 * Callback that receives a TextEditEvent describing a text edit.
 */
package com.garvodor;

import java.util.EventListener;

public interface TextEditListener
	extends EventListener
{
	void textEdited( TextEditEvent e );
}
