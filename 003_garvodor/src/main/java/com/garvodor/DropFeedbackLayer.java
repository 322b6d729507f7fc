package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Rectangle;

/**
 * The drop feedback of a container's layout handler on the design canvas, also used by drops
 * from the component tree: shows or clears the drop indicator bounds and adds a new component at
 * a drop location. The names are the handlers' own: ViewportSupport calls setDragBounds and
 * resetDragBounds on its base, AbstractGridEditor overrides addComponentAtDrop.
 */
public interface DropFeedbackLayer
{
	void setDragBounds( Rectangle bounds );
	void resetDragBounds();

	FormComponent addComponentAtDrop( FormComponent component, DropResult location );
}
