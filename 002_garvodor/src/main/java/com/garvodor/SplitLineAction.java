package com.garvodor;

import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

/**
 * Action that splits a row or column.
 */
public
class SplitLineAction
	extends ComponentSpecBase
{
	private final boolean vertical;
	private final int index;
	private final TaggedValue otherComponent;
	final InsetsProvider designer;

	/**
	 * Creates an action to split a row or column.
	 *
	 * @param designer the designer
	 * @param vertical if <code>true</code> splits row,
	 * 	if <code>false</code> splits column
	 * @param index the position of the row or column to split
	 * @param otherComponent the additional value inserted in linked mode
	 */
	public SplitLineAction(InsetsProvider designer, boolean vertical, int index, TaggedValue otherComponent) {
		super(designer, "splitLine");
		this.vertical = vertical;
		this.index = index;
		this.otherComponent = otherComponent;
		this.designer = designer;

		ActionUtils.setShortcut(this, vertical ? 1280 : 1536);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Returns before beginUpdate, so no update is opened when changes are not allowed.
		if(!ChangeGuard.isChangeAllowed()){
			return;
		}
		
		// The inserts and the layout adjustment all run between beginUpdate and endUpdate.
		designer.beginUpdate();
	
		FormContainer container = designer.getContainer();
		
		// get dimension to split
		TaggedValue value = vertical ? designer.getRowAt(index) : designer.getColumnAt(index);

		// determine dimensions to insert: in linked mode without shift pressed,
		// the other value is inserted too
		TaggedValue[] insertedValues;
		// With Shift held, or outside linked mode, only the split line itself is duplicated.
		if (designer.isLinkedMode()
			&& (e.getModifiers() & ActionEvent.SHIFT_MASK) == 0)
			insertedValues = new TaggedValue[] { otherComponent, value };
		else
			insertedValues = new TaggedValue[] { value };
		
		// insert rows/columns
		if (vertical)
			designer.insertRows(index + 1, insertedValues);
		else
			designer.insertColumns(index + 1, insertedValues);
		
		// update layout
		ArrayHelper.updateLayoutAfterSplit(container, index, insertedValues.length, designer.getSplitLayout(vertical) );
		
		designer.endUpdate();
	}
}
