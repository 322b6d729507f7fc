/*
 * Swing color chooser used as a localized property editor; it edits the given selection model and
 * supplies its help topic key.
 */
package com.garvodor;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.ColorSelectionModel;

class ColorChooserEditor
	extends JColorChooser
	implements LocalizedEditor
{
	ColorChooserEditor( ColorSelectionModel model ) {
		super( model );
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.color";
	}
}
