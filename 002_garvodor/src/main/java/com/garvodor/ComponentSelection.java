package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Represents component selection in the form designer.
 * There are two selection types: one or more selected components,
 * or a pair of components.
 */
public class ComponentSelection
{
	/**
	 * One or more selected components.
	 */
	public static final int TYPE_SINGLE = 1;

	/**
	 * A pair of components. The first component has a parent,
	 * the second component has no parent.
	 */
	public static final int TYPE_PAIR = 2;

	/**
	 * Set only by the factory methods below. The components array is kept as passed, without
	 * copying.
	 */
	private int type;
	private FormComponent[] components;

	/**
	 * Create a new selection object for a single component.
	 */
	public static ComponentSelection forComponent( FormComponent component ) {
		return forComponents( new FormComponent[] { component } );
	}

	/**
	 * Create a new selection object for multiple components.
	 * The components array must not be zero length.
	 */
	public static ComponentSelection forComponents( FormComponent[] components ) {
		// Requires at least one component. The first one must have a parent or a root from
		// Console.getRoot.
		assert( components.length > 0 && (components[0].getParent() != null || Console.getRoot( components[0] ) != null) );

		ComponentSelection sel = new ComponentSelection();
		sel.type = TYPE_SINGLE;
		sel.components = components;
		return sel;
	}

	/**
	 * Create a new selection object for a pair of components.
	 * The first component must have a parent.
	 * The second component must not have a parent.
	 */
	public static ComponentSelection forComponentPair( FormComponent component1, FormComponent component2 ) {
		assert( component1.getParent() != null );
		assert( component2.getParent() == null );

		ComponentSelection sel = new ComponentSelection();
		sel.type = TYPE_PAIR;
		// For a pair, index 0 is the parented component and index 1 the unparented one.
		sel.components = new FormComponent[] { component1, component2 };
		return sel;
	}

	/**
	 * Get the selection type.
	 *
	 * @return one of {@link #TYPE_SINGLE} or {@link #TYPE_PAIR}.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Get all component of the selection.
	 */
	public FormComponent[] getComponents() {
		// Returns the internal array, so changes to it change this selection.
		return components;
	}

	/**
	 * Get the first component of the selection.
	 */
	public FormComponent getFirst() {
		return components[0];
	}

	/**
	 * Get the second component of the selection.
	 */
	public FormComponent getSecond() {
		// Throws ArrayIndexOutOfBoundsException for a single-type selection holding only one
		// component.
		return components[1];
	}
}
