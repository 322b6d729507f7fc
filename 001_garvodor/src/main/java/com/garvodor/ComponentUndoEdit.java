/*
 * Reverts and replays one change to a layout group, choosing the step from the edit's type code in
 * undo and redo. A caller builds the edit, fills the fields that type needs through one of the set
 * methods, and hands it on. Undo and redo then call the matching model or group operation in
 * mirror order, so most types run opposite steps in the two directions. Type 10 toggles wrapping
 * both ways, type 16 swaps between the old and new row lists, and unknown types do nothing.
 */
package com.garvodor;

import java.util.List;

class ComponentUndoEdit
	extends ModelEdit
{
	private LayoutGroup target;

	private LayoutGroup secondary;
	/**
	 * Shared by setMoveState and setArrayState: addItem reads it as the insert position, and
	 * restoreArrayIndexed reads it as the insert column.
	 */
	private int index;

	private List<LayoutElement[]> oldChildren;
	private List<LayoutElement[]> newChildren;

	private LayoutElement[] oldArray;

	private int oldIndex;
	private int newIndex;
	private int flags;

	ComponentUndoEdit(LayoutModel model, int type) {
		super( model, type );
	}

	void setTarget(LayoutGroup target) {
		this.target = target;
	}

	void setMoveState(LayoutGroup target, LayoutGroup parent, int index) {
		this.target = target;
		this.secondary = parent;
		this.index = index;
	}

	void setChildrenState(LayoutGroup target, List<LayoutElement[]> newChildren) {
		this.target = target;
		this.newChildren = newChildren;
	}

	void setArrayState(LayoutGroup target, LayoutElement[] oldArray, int col) {
		this.target = target;
		this.oldArray = oldArray;
		this.index = col;
	}

	void setChildrenPair(LayoutGroup target, List<LayoutElement[]> oldChildren, List<LayoutElement[]> newChildren) {
		this.target = target;
		this.oldChildren = oldChildren;
		this.newChildren = newChildren;
	}

	void setIndexState(LayoutGroup target, int oldIndex, int newIndex, int flags) {
		this.target = target;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
		this.flags = flags;
	}

	@Override
	void undo() {
		switch( getType() ) {
			case 1:
				removeItem();
				break;

			case 2:
				addItem();
				break;

			case 9:
				restoreIndex( oldIndex );
				break;

			case 10:
				toggleState();
				break;

			case 11:
				undoAddChild();
				break;

			case 12:
				undoRemoveChild();
				break;

			case 14:
				restoreArray();
				break;

			case 15:
				restoreArrayIndexed();
				break;

			case 16:
				target.setRows( oldChildren );
				break;

			default:
				break; // do nothing
		}
	}

	@Override
	void redo() {
		switch( getType() ) {
			case 1:
				addItem();
				break;

			case 2:
				removeItem();
				break;

			case 9:
				restoreIndex( newIndex );
				break;

			case 10:
				toggleState();
				break;

			case 11:
				undoRemoveChild();
				break;

			case 12:
				undoAddChild();
				break;

			case 14:
				restoreArrayIndexed();
				break;

			case 15:
				restoreArray();
				break;

			case 16:
				target.setRows( newChildren );
				break;

			default:
				break; // do nothing
		}
	}

	/**
	 * Detaches target, then calls the model's insert with the given index and target's parent
	 * under the same flags; an index of -1 leaves it detached.
	 */
	private void restoreIndex(int restoreIndex) {
		getModel().detach( target, flags );
		if( restoreIndex != -1 ) {
			getModel().insert( restoreIndex, target.getParent(), flags );
		}
	}

	private void removeItem() {
		getModel().remove( target );
	}

	private void addItem() {
		getModel().add( target, secondary, index );
	}

	private void restoreArray() {
		target.setElements( oldArray );
	}

	private void restoreArrayIndexed() {
		target.insertElements( oldArray, index );
	}

	/**
	 * Reads the current wrapped state and flips it; newChildren is passed only when wrapping, and
	 * null when unwrapping.
	 */
	private void toggleState() {
		boolean newState = !target.isWrapped();
		target.setWrapped( newState, newState ? newChildren : null );
	}

	private void undoAddChild() {
		getModel().unwrap( target );
	}

	private void undoRemoveChild() {
		getModel().wrap( target );
	}
}
