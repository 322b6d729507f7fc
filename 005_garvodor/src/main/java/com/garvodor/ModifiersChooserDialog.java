/*
 * Modifier chooser tied to a ModifiersPropertyEditor: it starts from the editor's value and writes
 * every change straight back through setValue.
 */
package com.garvodor;

class ModifiersChooserDialog
	extends ModifierPanel
{
	final ModifiersPropertyEditor editor;

	ModifiersChooserDialog( ModifiersPropertyEditor editor ) {
		super( ModifierPanel.KIND_METHOD, 1055 );
		this.editor = editor;

		setModifiers( editor.getModifiersValue() );
	}

	@Override
	protected void onModifiersChanged() {
		editor.setValue(  getModifiers() );
	}
}
