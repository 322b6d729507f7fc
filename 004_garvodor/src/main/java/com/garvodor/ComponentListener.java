package com.garvodor;

/**
 * Interface for listening on selection and hovering of components.
 */
public interface ComponentListener {
	/**
	 * Called when a single component is selected.
	 *
	 * @param  comp  the selected component
	 */
	void onSelected( final DesignComponent comp );

	/**
	 * Called when an additional component in a multi selection is selected.
	 *
	 * @param  comp  the selected component
	 * @param  e  the event causing the selection
	 */
	void onSelectedWith( final DesignComponent comp, final SelectionEvent e );

	/**
	 * Called when a component belonging to a multi selection gets deselected.
	 *
	 * @param  comp  the deselected component
	 * @param  e  the event causing the deselection
	 */
	void onDeselectedWith( final DesignComponent comp, final SelectionEvent e );

	/**
	 * Called when a component is deselected.
	 *
	 * @param  comp  the deselected component
	 */
	void onDeselected( final DesignComponent comp );

	/**
	 * Called if a component is hovered.
	 *
	 * @param  comp  the hovered component
	 */
	void onHover( final DesignComponent comp );
}
