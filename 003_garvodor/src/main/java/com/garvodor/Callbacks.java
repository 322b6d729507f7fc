package com.garvodor;

import java.util.function.Consumer;

/**
 * Receives the callbacks of the designer's runtime: the handler gets the
 * class for which the host must act.
 */
class Callbacks
{
	private static Consumer<Class<?>> handler;

	static void setHandler( Consumer<Class<?>> handler ) {
		Callbacks.handler = handler;
	}
}
