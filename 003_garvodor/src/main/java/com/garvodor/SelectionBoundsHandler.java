package com.garvodor;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Keeps the wrapper of the selected component (SelectionWrapper) of a FormDesignerPanel in
 * step with its target while the design layout moves it, and forgets it when its target is
 * removed.
 */
class SelectionBoundsHandler
{
	final FormDesignerPanel owner;
	SelectionWrapper wrapper;

	SelectionBoundsHandler( FormDesignerPanel owner ) {
		this.owner = owner;
	}

	/**
	 * The component moved to the given bounds (in its parent's coordinates).
	 */
	void applyChange( Component component, Object bounds ) {
		applyChange( component, bounds, false );
	}

	/**
	 * As applyChange(component, bounds); finished says that the component reached its final
	 * bounds, where the wrapper then lays out its target.
	 */
	void applyChange( Component component, Object bounds, boolean finished ) {
		if( !isWrapped( component ) )
			return;

		if( finished )
			wrapper.validate();
		wrapper.repaint();
	}

	/**
	 * The component no longer moves: the wrapper shows it where it is.
	 */
	void removeChange( Component component ) {
		if( isWrapped( component ) )
			wrapper.revalidate();
	}

	/**
	 * The component is about to be removed: a wrapper of it (or of a component in it) goes.
	 */
	void handleSelection( Component component ) {
		if( wrapper != null &&
			(wrapper.target == component || SwingUtilities.isDescendingFrom( wrapper.target, component )) )
			wrapper = null;
	}

	private boolean isWrapped( Component component ) {
		return wrapper != null && (wrapper == component || wrapper.target == component);
	}
}
