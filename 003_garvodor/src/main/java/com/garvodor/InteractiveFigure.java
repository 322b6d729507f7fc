package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Interactive version of a figure that will respond to low-level mouse events.
 */
public class InteractiveFigure
	extends Figure
{
	/**
	 * The lowest int, below any priority a subclass can return.
	 */
	public static final int UNDEFINED_LEVEL = Integer.MIN_VALUE;

	/** the owning surface */
	private DesignCanvas surface;

	/** user data */
	private Object userObject;

	/**
	 * Returns the owning surface, or the parent's if none is set.
	 */
	public DesignCanvas getSurface() {
		// Walks up interactive parents until one has a surface. Gives null when the chain reaches
		// a parent that is not interactive.
		return surface != null
				? surface
				: parent instanceof InteractiveFigure
						? ((InteractiveFigure)parent).getSurface()
						: null;
	}

	/**
	 * Set the owning surface.
	 */
	public void setSurface(DesignCanvas surface) {
		this.surface = surface;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

    public int getHitPriority() {
		return UNDEFINED_LEVEL;
	}

	/**
	 * Return the tool for the given mouse event.
	 */
	public DragTool getTool(MouseEvent event) {
		// no tool by default
		return null;
	}
}
