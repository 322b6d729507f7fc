package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Point;

/**
 * The drop that ends a drag over a container: the drag's data and the drop action
 * (java.awt.dnd.DnDConstants: move or copy).
 */
public class DropEvent
	extends DragEvent
{
	private final int dropAction;

	public DropEvent( Point point, FormComponent[] components, FormLayoutConstraints constraints,
		int index, Object payload, boolean append, boolean copy, boolean snapSuppressed, int dropAction )
	{
		super( point, components, constraints, index, payload, append, copy, snapSuppressed );
		this.dropAction = dropAction;
	}

	public int getDropAction() {
		return dropAction;
	}
}
