package com.garvodor;

/**
 * The designer's start inside an IDE host: the host plug-in calls {@link #start()} once when it
 * is loaded.
 */
public class Bootstrap
{
	public static void start() {
		ComponentLibrary.initialize();
	}
}
