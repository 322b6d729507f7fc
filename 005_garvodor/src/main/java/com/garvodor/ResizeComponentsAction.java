package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Action class that resizes components.
 */
class ResizeComponentsAction extends GridAwareAction
{
	/**
	 * Pixel amounts added to the current width and height; negative values shrink.
	 */
	private final int dWidth;
	private final int dHeight;

	/**
	 * Creates a new ResizeComponentsAction object.
	 *
	 * @param layoutSupport the null layout support
	 * @param context the design context on which the action is performed
	 * @param components the components to be resized
	 * @param dWidth the number of pixels to change width
	 * @param dHeight the number of pixels to change height
	 */
	public ResizeComponentsAction(ComponentCopier layoutSupport, DesignContext context, FormComponent[] components, int dWidth, int dHeight) {
		super(layoutSupport, context, components);
		this.dWidth = dWidth;
		this.dHeight = dHeight;
	}

	@Override
	protected boolean isMultiple(FormComponent[] components) {
		return components.length > 0;
	}

	@Override
	protected void apply(ActionEvent event, FormComponent[] components) {
		for (FormComponent component : components)
		{
			// A zero delta skips the write, so the unchanged dimension keeps its constraint.
			// Example: width 80 with dWidth 20 becomes 100.
			if (this.dWidth != 0)
			{
				component.getConstraints().setPropertyInt("width", this.getWidth(component) + this.dWidth);
			}

			if (this.dHeight != 0)
			{
				component.getConstraints().setPropertyInt("height", this.getHeight(component) + this.dHeight);
			}
		}
	}
}
