package com.garvodor;

import java.util.EventListener;

/**
 * Listener of the changes of a {@link TextBuffer} (see {@link TextBufferEvent}).
 */
public interface TextBufferListener
	extends EventListener
{
}
