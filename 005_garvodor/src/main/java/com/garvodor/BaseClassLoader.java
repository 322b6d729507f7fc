/*
 * Adds no behavior to ClassLoader; it is simply built over the given parent loader.
 */
package com.garvodor;

class BaseClassLoader extends ClassLoader {

	BaseClassLoader(ClassLoader parent) {
		super(parent);
	}
}
