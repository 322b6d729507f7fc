package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;
import java.util.Arrays;

/**
 * Moves the selected bindings or binding groups one step up or down; the constructor flag picks
 * the direction.
 */
@SuppressWarnings("serial")
class MoveSelectionAction
	extends BaseAction
{
	private final boolean isMoveUp;

	final BindingsPanel editor;

	MoveSelectionAction(final BindingsPanel outerClass, final boolean isMoveUp) {
		editor = outerClass;

		this.isMoveUp = isMoveUp;

		BindingResources.applyActionText(this, isMoveUp ? 1280 : 1536);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing while the editor state is not editable.
		if(!editor.designer.isEditable()) return;

		int[] rowsToMove = getRowsToMove();
		if(rowsToMove == null) return;

		// Moving up goes from top to bottom and moving down from bottom to top, so a moved item
		// never lands on a selected neighbour that has not moved yet.
		for(int i = 0; i < rowsToMove.length; i++) {
			int totalRowsToMove = rowsToMove.length;

			int row = isMoveUp
				? rowsToMove[i]
				: rowsToMove[totalRowsToMove - 1 - i];

			FormObject object = editor.tableModel.getObjectAt(row);
			if(object instanceof FormBindingGroup) {
				FormBindingGroup group = (FormBindingGroup) object;
				BindingMover.moveBindingGroup(group, isMoveUp);
			}
			else {
				FormBinding binding = (FormBinding) object;
				BindingMover.moveBinding(binding, isMoveUp);
			}
		}
	}

	/**
	 * Returns a list of which rows to move. Returns null if no rows can
	 * be moved, i.e. no rows are selected, or move is not possible.
	 * Otherwise, the returned list is sorted in ascending order and is never
	 * an empty list.
	 */
	int[] getRowsToMove() {
		// get all selected rows
		int[] rows = editor.table.getSelectedRows();
		// An empty selection returns null, keeping the never-empty contract.
		if(rows.length == 0) return null;
		Arrays.sort(rows);

		// split rows in binding rows and group rows
		IntList bindingRows = new IntList(rows.length);
		IntList groupRows = new IntList(rows.length);
		for(int row : rows) {
			// A row with a parent group is a binding; a row without one is a group.
			if(editor.tableModel.getBindingAt(row) != null)
				bindingRows.add(row); // it is a binding
			else
				groupRows.add(row); // it is a group
		}

		// determine whether we move bindings or groups
		boolean isBindingsSelected = (groupRows.size() == 0);

		// get array of selected rows
		IntList rowList = isBindingsSelected ? bindingRows : groupRows;
		int rowCount = editor.table.getRowCount();
		int minIndex = 0;
		int maxIndex = rowCount;
		int[] rowArray = rowList.toArray();

		// if moving groups, then convert row indices to group indices
		if(!isBindingsSelected) {
			int selIndex = 0;
			int groupIndex = 0;
			for(int row = 0; row < rowCount; row++) {
				if(editor.tableModel.getObjectAt(row) instanceof FormBindingGroup) {
					if(selIndex < rowArray.length && rowArray[selIndex] == row)
						rowArray[selIndex++] = groupIndex;
					groupIndex++;
				}
			}
			// For groups the upper bound is the number of group rows, not the table row count.
			maxIndex = groupIndex;
		}
		else
			minIndex = 1; // row 0 is always a group row

		// optimize selection
		int leadingRows = isMoveUp
			? IndexRuns.leadingRun(rowArray, minIndex)
			: 0;
		// A negative leading or trailing count makes the method return null, so nothing moves.
		int trailingRows = isMoveUp
			? rowArray.length - 1
			: IndexRuns.trailingRun(rowArray, maxIndex);

		// check leading and trailing
		if(leadingRows < 0 || trailingRows < 0) return null;

		// limit trailing rows
		if(trailingRows < rowList.size() - 1)
			rowList.removeRange(trailingRows + 1, rowList.size() - 1 - trailingRows);

		// limit leading rows
		if(leadingRows > 0)
			rowList.removeRange(0, leadingRows);

		// Trimming can leave the list empty; null is returned then rather than an empty array.
		return (rowList.size() != 0) ? rowList.toArray() : null;
	}
}
