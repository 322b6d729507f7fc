/*
 * List cell renderer that lets its superclass configure the cell first. It then chooses the
 * panel's large icon when the value string is an archive file, and the small icon otherwise.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

//---- class IconListCellRenderer --------------------------------------------

class IconListCellRenderer
		extends DesignListCellRenderer
{
	final NativeLibraryPanel iconSet;

	IconListCellRenderer( NativeLibraryPanel iconSet ) {
		super();
		this.iconSet = iconSet;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		// Runs before the icon is set so the base configuration cannot replace it. Values must be
		// Strings or the cast below fails.
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// set icon
		setIcon( NativeLibraryPanel.isArchiveFile( (String) value )
			? iconSet.largeIcon
			: iconSet.smallIcon );

		return this;
	}
}
