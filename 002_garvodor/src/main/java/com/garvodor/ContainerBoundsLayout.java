/*
 * Takes a snapshot of a container's children as grid cells. The constructor reads each child's
 * pixel bounds from the context's bounds provider and trims them by insets when the context also
 * provides insets. LayoutComputer then turns those bounds into a column, row and spans for each
 * child, which getBounds returns.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.IdentityHashMap;

/**
 * Copy of the computed bounds of a container.
 */
public class ContainerBoundsLayout extends AbstractComponentLayout
{
	private final FormContainer container;
	private final IdentityHashMap<FormComponent, GridBounds> boundsMap = new IdentityHashMap<FormComponent, GridBounds>();

	public ContainerBoundsLayout(ActionContext2 ac) {
		container = ac.getFormContainer();

		ComponentBoundsProvider cbp = ac.getBoundsProvider();
		FormComponent[] children = container.getComponents();
		Rectangle[] bounds = new Rectangle[children.length];
		for (int i = 0; i < children.length; i++) {
			bounds[i] = cbp.getComponentBounds(children[i]);

			// remove insets from bounds
			if (bounds[i] != null && ac instanceof InsetsProvider) {
				Insets insets = ((InsetsProvider)ac).getComponentInsets(children[i]);
				if (insets != null) {
					// For example, bounds (10,10,100,50) with insets of 2 on every side become
					// (12,12,96,46).
					bounds[i].x += insets.left;
					bounds[i].y += insets.top;
					bounds[i].width -= insets.left + insets.right;
					bounds[i].height -= insets.top + insets.bottom;
				}
			}

			// Children with no bounds get an empty rectangle, so computeLayout receives one
			// non-null entry per child.
			if (bounds[i] == null)
				bounds[i] = new Rectangle();
		}

		BoxLayoutInfo layoutInfo = LayoutComputer.computeLayout(children, bounds);
		for (int i = 0; i < layoutInfo.cells.length; i++) {
			CellLayoutData data = layoutInfo.cells[i];
			boundsMap.put(children[i], new GridBounds(data.column, data.row, data.columnSpan, data.rowSpan));
		}
	}

	@Override
	protected FormContainer getContainer() { return container; }
	@Override
	protected boolean isLeftToRight() { return true; }
	@Override
	protected boolean isRowOriented() { return true; }

	@Override
	protected GridBounds getBounds(FormComponent component) {
		// A component that was not a child when the snapshot was built gets null.
		return boundsMap.get(component);
	}
}
