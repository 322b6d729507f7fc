package com.garvodor;

/**
 * Holds a value that a method hands back through a parameter.
 */
public class Holder<T>
{
	public T value;

	public Holder() {
	}
}
