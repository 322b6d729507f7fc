package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.ActionEvent;

/**
 * Action that splits a row or column.
 */
public
class SplitLineAction
	extends AbstractSpecAction
{
	private final boolean vertical;
	private final int index;
	private final ComponentItem otherComponent;

	/**
	 * Creates an action to split a row or column.
	 *
	 * @param designer the designer
	 * @param vertical if <code>true</code> splits row,
	 * 	if <code>false</code> splits column
	 * @param index the position of the row or column to split
	 * @param otherComponent the additional value inserted in linked mode
	 */
	public SplitLineAction(ContainerHandler designer, boolean vertical, int index, ComponentItem otherComponent) {
		super(designer, !vertical);
		this.vertical = vertical;
		this.index = index;
		this.otherComponent = otherComponent;

		ActionUtils.configure(this, vertical ? 1280 : 1536);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Returns before beginUpdate, so no update is opened when changes are not allowed.
		if(!designer.isEditable()){
			return;
		}
		
		// The inserts and the layout adjustment all run between beginUpdate and endUpdate.
		container.beginUpdate();
	
		AbstractLayoutDesigner grid = (AbstractLayoutDesigner) container;
		
		// get dimension to split
		ComponentItem value = vertical ? grid.getRowSpec(index) : grid.getColumnSpec(index);

		// determine dimensions to insert: in linked mode without shift pressed,
		// the other value is inserted too
		ComponentItem[] insertedValues;
		// With Shift held, or outside linked mode, only the split line itself is duplicated.
		if (otherComponent != null
			&& (e.getModifiers() & ActionEvent.SHIFT_MASK) == 0)
			insertedValues = new ComponentItem[] { otherComponent, value };
		else
			insertedValues = new ComponentItem[] { value };
		
		// insert rows/columns
		if (vertical)
			grid.insertRowSpecs(index + 1, insertedValues);
		else
			grid.insertColumnSpecs(index + 1, insertedValues);
		
		// update layout
		updateLayoutAfterSplit(grid, insertedValues.length);
		
		container.endUpdate();
	}

	/**
	 * The components after the split line move on by count lines; those in the split line span
	 * the inserted lines too.
	 */
	private void updateLayoutAfterSplit(AbstractLayoutDesigner grid, int count) {
		FormContainer container = grid.getContainer();
		for (int i = 0; i < container.getComponentCount(); i++) {
			FormLayoutConstraints constraints = container.getComponent(i).getConstraints();
			GridBounds bounds = grid.getGridBounds(constraints);
			int start = vertical ? bounds.y : bounds.x;
			int span = vertical ? bounds.height : bounds.width;
			if (start > index) {
				if (vertical)
					bounds.y += count;
				else
					bounds.x += count;
			} else if (start + Math.max(span, 1) > index) {
				if (vertical)
					bounds.height = Math.max(span, 1) + count;
				else
					bounds.width = Math.max(span, 1) + count;
			} else
				continue;
			grid.setGridBounds(constraints, bounds);
		}
	}
}
