package com.garvodor;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editor of an editable {@link ExtendedComboBox}: a plain text field editor that starts
 * in the combo box's font. Its text field takes any border that is no UI resource,
 * so that {@link ExtendedComboBox} can wrap it into an {@link EditorFieldBorder}.
 */
class ExtendedComboBoxEditor
	extends BasicComboBoxEditor
{
	ExtendedComboBoxEditor( JComboBox<?> combo ) {
		editor.setFont( combo.getFont() );
	}
}
