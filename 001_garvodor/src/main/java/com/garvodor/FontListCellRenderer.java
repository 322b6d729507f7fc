/*
 * Renders each FontInfo in a list under its display name from FontEditor, drawing the part from
 * the first '(' onward in grayed style.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;

class FontListCellRenderer
	extends StyledListCellRenderer
{
	final FontEditor fontEditor;
	final SystemFontChooserDialog systemFontChooserDialog;

	FontListCellRenderer( SystemFontChooserDialog systemFontChooserDialog, FontEditor fontEditor ) {
		this.systemFontChooserDialog = systemFontChooserDialog;
		this.fontEditor = fontEditor;
	}

	@Override
	public Component getListCellRendererComponent( final JList<?> list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
		FontInfo fontInfo = (FontInfo) value;

		String fontName = FontEditor.getDisplayName( fontInfo.name, (Font) fontInfo.font );

		// style the part starting at '('
		int i = fontName.indexOf( '(' );
		super.getListCellRendererComponent( list,
			new ValueSource( fontName, i, -1, TextStyle.GRAYED ),
			index, isSelected, cellHasFocus );
		return this;
	}
}
