package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Action class that moves components.
 */
class MoveComponentsAction extends GridAwareAction
{
	/**
	 * Pixel offsets added to the current position; zero leaves that axis alone.
	 */
	private final int dx;
	private final int dy;

	/**
	 * Creates a new MoveComponentsAction object.
	 *
	 * @param layoutSupport the null layout support
	 * @param context the design context on which the action is performed
	 * @param components the components to be moved
	 * @param dx the number of pixels to move horizontally
	 * @param dy the number of pixels to move vertically
	 */
	public MoveComponentsAction(ComponentCopier layoutSupport, DesignContext context, FormComponent[] components, int dx, int dy) {
		super(layoutSupport, context, components);
		this.dx = dx;
		this.dy = dy;
	}

	/**
	 * Any non-empty selection counts as multiple.
	 */
	@Override
	protected boolean isMultiple(FormComponent[] components) {
		return components.length > 0;
	}

	@Override
	protected void apply(ActionEvent event, FormComponent[] components) {
		for (FormComponent component : components)
		{
			// A zero delta skips the write, so an axis that does not move keeps its constraint as
			// is. Example: x 10 with dx -5 becomes 5.
			if (this.dx != 0)
			{
				component.getConstraints().setPropertyInt("x", this.getX(component) + this.dx);
			}

			if (this.dy != 0)
			{
				component.getConstraints().setPropertyInt("y", this.getY(component) + this.dy);
			}
		}
	}
}
