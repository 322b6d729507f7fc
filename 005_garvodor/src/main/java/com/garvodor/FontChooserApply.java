/*
 * Applies the font chosen in the title-font dialog to the owning TitledBorderEditor, shows its
 * text in the font field and fires a border change, unless the font is the UI-defaults font
 * itself.
 */
package com.garvodor;

import java.awt.Font;

class FontChooserApply
	implements Runnable
{
	final TitledBorderEditor owner;
	final FontPropertyEditor fontEditor;

	FontChooserApply(TitledBorderEditor owner, FontPropertyEditor fontEditor) {
		this.owner = owner;
		this.fontEditor = fontEditor;
	}

	@Override
	public void run() {
		Font font = (Font) fontEditor.getValue();
		if( font == owner.getDefaultFont() )
			return;

		owner.titleFont = font;
		owner.fontField.setText( fontEditor.getAsText() );
		owner.fireBorderChanged();
	}
}
