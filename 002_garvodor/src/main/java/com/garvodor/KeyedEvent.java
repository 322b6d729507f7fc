package com.garvodor;

import java.util.EventObject;

public class KeyedEvent
	extends EventObject
{

	/**
	 * @param source the event source
	 * @param key the key
	 */
	public KeyedEvent( Object source, String key )
	{
		super( source );
		this.key = key;
	}

	/**
	 * Set once at construction; listeners read it directly.
	 */
	public final String key;
}
