package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Makes the outlines that the canvas shows, besides the hover outline, for the component under
 * the mouse (e.g. of components that belong to it); {@link DesignContext#getOutlineFactory()}.
 */
public interface SelectionOutlineFactory
{
	/**
	 * The outline figures for the component, or null for none.
	 */
	Figure[] createOutlines(FormComponent component);
}
