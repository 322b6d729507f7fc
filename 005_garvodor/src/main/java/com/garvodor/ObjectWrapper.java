package com.garvodor;

/**
 * A component on the design canvas that stands for another object (a non-visual bean,
 * a popup menu, a window); {@link #get()} returns that object.
 */
public interface ObjectWrapper
{
	Object get();
}
