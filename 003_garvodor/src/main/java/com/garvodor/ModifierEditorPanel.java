/*
 * Binds a ModifierPanel to a ModifierEditor. The panel starts with the editor's current mask, and
 * every user change is written back as an Integer value.
 */
package com.garvodor;

/**
 * Editor component panel for {@link ModifierEditor}.
 *
 */
@SuppressWarnings("serial")
class ModifierEditorPanel
	extends ModifierPanel
{
	final ModifierEditor editor;

	ModifierEditorPanel( ModifierEditor editor ) {
		super( KIND_INTERFACE, ModifierPanel.FIELD_MODIFIERS );

		this.editor = editor;

		setModifiers( editor.getModifierValue() );
	}

	@Override
	protected void onModifiersChanged() {
		editor.setValue( Integer.valueOf( getModifiers() ) );
	}
}
