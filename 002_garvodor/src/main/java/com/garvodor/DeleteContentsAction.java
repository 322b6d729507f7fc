/*
 * Removes from a grid form the components that lie wholly inside the selected columns, or rows
 * when useFirstList is false. actionPerformed checks that the designer is editable, then collects
 * the matching components, removes them and closes the update. The container must be an
 * AbstractLayoutDesigner or the cast throws.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

public class DeleteContentsAction
	extends AbstractSpecAction
{
	private final boolean useFirstList;

	public DeleteContentsAction(ContainerHandler designer, boolean useFirstList) {
		super(designer, useFirstList);

		this.useFirstList = useFirstList;

		ActionUtils.configure(this, 1024);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Returns before beginUpdate when modification is not allowed, so no change is opened.
		if(!designer.isEditable())
			return;

		container.beginUpdate();

		AbstractLayoutDesigner grid = (AbstractLayoutDesigner) container;
		FormContainer formContainer = grid.getContainer();
		// Collecting first and removing afterwards keeps the index loop in collectComponents from
		// skipping components as the container shrinks.
		FormComponent[] createdComponents = collectComponents(grid, formContainer, getIndices());
		// All removals fall between beginUpdate and endUpdate.
		for(FormComponent created : createdComponents)
			formContainer.remove(created);

		container.endUpdate();
	}

	/**
	 * The components whose cells all lie in the given columns (rows).
	 */
	private FormComponent[] collectComponents(AbstractLayoutDesigner grid, FormContainer formContainer, int[] lines) {
		ArrayList<FormComponent> result = new ArrayList<>();
		for(int i = 0; i < formContainer.getComponentCount(); i++) {
			FormComponent comp = formContainer.getComponent(i);
			GridBounds bounds = grid.getGridBounds(comp.getConstraints());
			int start = useFirstList ? bounds.x : bounds.y;
			int span = useFirstList ? bounds.width : bounds.height;
			boolean inLines = true;
			// A zero span still counts as one line at start. binarySearch is only correct on
			// ascending indices. Example: with lines {2,3}, a component at x=2 with width=2 checks
			// 2 and 3 and is removed. With width=3 it also checks 4, misses, and stays.
			for(int line = start; line < start + Math.max(span, 1) && inLines; line++)
				inLines = Arrays.binarySearch(lines, line) >= 0;
			if(inLines)
				result.add(comp);
		}
		return result.toArray(new FormComponent[result.size()]);
	}
}
