package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The layout-specific editing part of a container handler: the object a
 * {@link ContainerHandler} hands out for operations that depend on the container's
 * layout manager (placement handlers such as AbstractPlacementHandler extend it;
 * NestAction asks it whether and how the selected components are nested).
 * <p>
 * The design-time handler of a whole container is {@link ContainerHandler}.
 */
public abstract class LayoutHandler
{
	/**
	 * Whether the components (all children of this handler's container) may be nested
	 * into a new container of the same parent.
	 */
	public abstract boolean acceptsComponents( FormComponent[] components );

	/**
	 * The class name of the layout manager, used in the action texts.
	 */
	public abstract String getLayoutName();

	/**
	 * Moves the components into a new container that takes their place in this
	 * handler's container. The modifiers are those of the action event.
	 */
	public abstract void nestComponents( FormComponent[] components, int modifiers );
}
