/*
 * Renders each classpath entry with the owning panel's archive icon when the path ends in .jar or
 * .zip, and with its folder icon otherwise.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * List cell renderer for the list in NativeLibraryPanel.
 */
class NativeLibraryCellRenderer extends FormListCellRenderer
{
	final NativeLibraryPanel owner;

	NativeLibraryCellRenderer( NativeLibraryPanel owner ) {
		this.owner = owner;
	}

	//---- interface ListCellRenderer ----------------------------------------

	@Override
    public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// The list value must be a String path, otherwise this cast throws.
		setIcon( NativeLibraryPanel.isArchive( (String) value )
			? owner.jarIcon : owner.folderIcon );

		return this;
	}
}
