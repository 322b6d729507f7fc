package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Distribute action that works along the y axis.
 */
class YAxisLayoutHelper extends DistributeAction
{
	/**
	 * Creates a new YAxisLayoutHelper object.
	 *
	 * @param layoutSupport the null layout support
	 * @param context the design context
	 * @param components the components to be laid out
	 */
	public YAxisLayoutHelper(ComponentCopier layoutSupport, DesignContext context, FormComponent[] components) {
		super(layoutSupport, context, components);
		LayoutActions.addActionGroup(this, 2304);
	}

	/**
	 * Start and size come from y and height, so distribution runs top to bottom.
	 */
	@Override
	int getStart(FormComponent component) {
		return this.getY(component);
	}

	@Override
	int getSize(FormComponent component) {
		return this.getHeight(component);
	}

	/**
	 * Only the y constraint is written here; height stays unchanged.
	 */
	@Override
	void setStart(FormComponent component, int start) {
		component.getConstraints().setPropertyInt("y", start);
	}
}
