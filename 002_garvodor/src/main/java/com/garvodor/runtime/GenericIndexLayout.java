package com.garvodor.runtime;

/**
 * Marker class used as layout class of a container whose layout manager is
 * not set by the form ("no layout"): the container keeps its own layout manager,
 * which lays out the children by their order. Children are added by index
 * without constraints.
 */
public final class GenericIndexLayout
{
	private GenericIndexLayout() {
	}
}
