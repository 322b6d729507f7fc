package com.garvodor;

import javax.swing.colorchooser.DefaultColorSelectionModel;

/**
 * The selection model of the color property editor's chooser (ColorChooserEditor).
 */
class ColorChooserModel
	extends DefaultColorSelectionModel
{
}
