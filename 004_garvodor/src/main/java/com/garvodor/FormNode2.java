package com.garvodor;

/**
 * A node of the designer's trees and views (a component tree node, a border spec, a triple of
 * model nodes). The component tree shows it by its display text.
 */
public interface FormNode2
{
	/**
	 * The text shown for this node in the component tree.
	 */
	default String getDisplayText() {
		return toString();
	}
}
