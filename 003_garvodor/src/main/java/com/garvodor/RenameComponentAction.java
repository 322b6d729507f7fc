package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

//---- class RenameComponentAction ----------------------------------------

/**
 * The designer's "rename" action: renames the selected component (and its variable) in the
 * rename components dialog.
 */
class RenameComponentAction extends SelectionAction
{
	RenameComponentAction( DesignContext designer ) {
		super( designer, "rename" );
		MenuStrings.configureAction( this, MenuStrings.RENAME );
	}

	@Override
	protected boolean isEnabledFor( FormSelectable[] selectables ) {
		return selectables.length == 1 && selectables[0] instanceof FormComponent && !(selectables[0] instanceof FormRoot);
	}

	@Override
	public void performOn( ActionEvent e, FormSelectable[] selectables ) {
		new ComponentRenamePanel( designer, designer, (FormComponent) selectables[0] ).showDialog();
	}
}
