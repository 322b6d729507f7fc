/*
 * Declares a callback through which names are passed to a receiver.
 */
package com.garvodor;

/**
 * Receives names.
 */
public interface NameConsumer
{
	void handleName( String name );
}
