package com.garvodor;

/**
 * Holds the scroll bar look that the host supplies (in the IDE: its buttonless scroll bars),
 * registered at start-up when the host has one.
 */
public class ScrollBarRegistry
{
	private static ScrollBarUiProvider provider;

	static synchronized void register( ScrollBarUiProvider provider ) {
		ScrollBarRegistry.provider = provider;
	}
}
