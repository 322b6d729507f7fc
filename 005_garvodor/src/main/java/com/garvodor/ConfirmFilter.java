/*
 * Vetoes button 0 of the custom editor dialog while the owner of the property table model is not
 * editable; every other button passes.
 */
package com.garvodor;

@SuppressWarnings({"ClassHasNoToStringMethod"})
class ConfirmFilter
	implements Applicable
{
	final CustomEditorButton owner;

	ConfirmFilter(CustomEditorButton owner) {
		this.owner = owner;
	}

	@Override
    public boolean apply( BasicDialog sourceDialog, int button ) {
		PropertyTableModel model = (PropertyTableModel) owner.owner.table.getModel();
		if( button == 0 && !model.getOwner().isEditable() )
			return false;
		return true;
	}
}
