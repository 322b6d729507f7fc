package com.garvodor;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.ColorSelectionModel;

class ColorChooserEditor
	extends JColorChooser
	implements TextSource
{
	ColorChooserEditor( ColorSelectionModel model ) {
		super( model );
	}

	@Override
	public String getText() {
		// Returns a key string rather than display text.
		return "ui.property_editors.color";
	}
}
