/*
 * Opens the string internalization dialog for the current model, using the model both as data and
 * as the dialog's context argument.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ApplyAction
	extends ModelEnablingListener
{
	public ApplyAction() {
		ActionStrings.registerActions( this, 7424 );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		I18nManager selection = model.getI18nManager();
		// Silently does nothing unless i18n is active, the bundle is writable and the model allows
		// modification.
		if( !selection.isI18nActive()||BundleUtils.isReadOnly( selection ) || !model.canModify() )
			return;

		new InternalizeStringsPanel( model, model ).showDialog();
	}
}
