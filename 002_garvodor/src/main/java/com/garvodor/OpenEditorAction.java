/*
 * Opens a Cursor2 editor for exactly one selected axis item, using either model slot A or B
 * depending on columnAxis. applyEdit later writes the edited item back between owner.beginChange
 * and endChange.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that opens an editor for the single selected axis item
 */
public class OpenEditorAction extends GridAxisModel {
	/**
	 * The editor type that will be created and opened when the action is performed
	 */
	private final Class<? extends UndoableSelection> editorClass;

	public OpenEditorAction(ActionContext2 clip, boolean columnAxis, Class<? extends UndoableSelection> editorClass) {
		super(clip, columnAxis);
		this.editorClass = editorClass;

		ActionUtils.setFlags(this, columnAxis ? 1792 : 2048);
		// The action is enabled only when exactly one axis index is selected. actionPerformed
		// rechecks this because the selection may change in between.
		setEnabled(getAxisIndices().length == 1);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] indices = getAxisIndices();
		if (indices.length != 1)
			return;

		Cursor2 editor = new Cursor2(owner.getDesignerContext().getOwner(), editorClass);
		editor.setController(new RowNavigator(this, editor));

		editComponent(editor, indices[0]);

		editor.run();
	}

	void editComponent(Cursor2 editor, int pageIdx) {
		TaggedValue group = getAxisItem(pageIdx);
		editor.setPageIndex(pageIdx);

		if (columnAxis)
			editor.setModelA(group);
		else
			editor.setModelB(group);
	}

	boolean applyEdit(Cursor2 editor, boolean prompt) {
		int curIndex = editor.getPageIndex();
		TaggedValue cur = getAxisItem(curIndex),
				editState = columnAxis
				? editor.getModelA()
				: editor.getModelB();

		// When replaceModel succeeds, the method returns true without prompting or writing.
		if (editor.replaceModel(cur, editState))
			return true;

		if (prompt) {
			int result = Dialogs.showYesNoCancel(editor,
					ActionUtils.getMessage(5123),
					ActionUtils.getMessage(5124));

			// Result 4 returns true without storing the edit and result 1 returns false. Any other
			// result falls through to storing it.
			if (result == 4)
				return true;
			else if (result == 1)
				return false;
		}

		// Without canChange the edit is not stored and false is returned.
		if (!model.canChange())
			return false;

		owner.beginChange();
		setAxisItem(curIndex, editState);
		owner.endChange();

		return true;
	}
}
