package com.garvodor;

/**
 * Visitor for figures.
 */
public interface ComponentVisitor {

	/**
	 * Visits a figure.
	 */
	boolean visit(Figure visitable);

}
