/*
 * Cell layer factory that passes its arguments through and reports content as painted.
 */
package com.garvodor;

public class IconCellOverlay
	extends CellLayerFactory
{

	public IconCellOverlay(
		ContainerModel component,
		Class<? extends HeaderRenderer2> clazz,
		Figure parent)
	{
		super(component, clazz, parent);
	}

	@Override
	boolean isContentPainted() {
		return true;
	}

}
