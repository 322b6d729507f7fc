package com.garvodor;

import java.awt.event.ActionEvent;

class ModifiersChooserDialog
	extends ModifiersChooser
{
	final ModifiersPropertyEditor editor;

	ModifiersChooserDialog( ModifiersPropertyEditor editor ) {
		super( 1, 1055 );
		this.editor = editor;

		setModifiers( editor.getModifiersValue() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );

		editor.setValue(  getModifiers() );
	}
}
