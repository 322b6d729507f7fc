package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Point;

/**
 * A drag over a container on the canvas, as its layout handler sees it when it computes where the
 * dragged components would land ({@link DropResult}): the mouse location in the container, the
 * dragged components, the constraints they bring, the index under the mouse, and how the drag
 * runs (its kind, e.g. "move", append, copy, snapping off).
 */
public class DragEvent
{
	private final Point point;
	private final FormComponent[] components;
	private final FormLayoutConstraints constraints;
	private final int index;
	private final Object payload;
	private final boolean append;
	private final boolean copy;
	private final boolean snapSuppressed;

	public DragEvent( Point point, FormComponent[] components, FormLayoutConstraints constraints,
		int index, Object payload, boolean append, boolean copy, boolean snapSuppressed )
	{
		this.point = point;
		this.components = components;
		this.constraints = constraints;
		this.index = index;
		this.payload = payload;
		this.append = append;
		this.copy = copy;
		this.snapSuppressed = snapSuppressed;
	}

	/**
	 * The mouse location in the coordinates of the container.
	 */
	public Point getPoint() {
		return point;
	}

	public Point getLocation() {
		return point;
	}

	public FormComponent[] getComponents() {
		return components;
	}

	/**
	 * The constraints the dragged (or new) component brings, or null.
	 */
	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	/**
	 * The index of the child (or tab, slot) under the mouse, or -1.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * The kind of the drag, e.g. "move".
	 */
	public Object getPayload() {
		return payload;
	}

	/**
	 * Whether the components go behind the last child.
	 */
	public boolean isAppend() {
		return append;
	}

	/**
	 * Whether the components are copied instead of moved.
	 */
	public boolean isCopy() {
		return copy;
	}

	/**
	 * Whether snapping to the grid is turned off for this drag.
	 */
	public boolean isSnapSuppressed() {
		return snapSuppressed;
	}
}
