package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;

public class MenuNewFormAction
	extends FormAction
{
	public MenuNewFormAction( FileOpener opener ) {
		super( opener );

		MenuStrings.configureAction( this, MenuStrings.NEW_FORM );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// ask for superclass, layout (e.g. null, grid, flow) and button bar
		LayoutDialog layoutDialog = new LayoutDialog(
			opener,
			AppContext.getInstance().getContext( opener.getProject() ),
			null );
		layoutDialog.setNewForm();
		// FIELD_COUNT used as an id is row 0, field 6, the "New Form" title. This holds only while
		// NEW_FORM is 0.
		layoutDialog.setTitle( MenuStrings.getString( MenuStrings.FIELD_COUNT ) );
		// Any result other than 0 leaves without opening a form.
		if( layoutDialog.showDialog() != 0 )
			return;

		// open form with selected layout model
		FormModel formModel = layoutDialog.getLayoutOptions().createModel();
		opener.openNewForm( null, formModel );
	}
}
