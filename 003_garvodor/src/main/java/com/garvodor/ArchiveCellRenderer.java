/*
 * Renders each classpath list row with the shared form renderer first, then replaces its icon with
 * one of the owning panel's two icons, chosen by whether isArchiveName accepts the row's text.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class ArchiveCellRenderer
	extends FormListCellRenderer
{
	ArchiveCellRenderer( NativeLibraryPathsPanel owner ) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean selected, boolean hasFocus ) {

		// Called first so text, colours and selection are set before the icon is swapped; the row
		// value is cast to String.
		super.getListCellRendererComponent( list, value, index, selected, hasFocus );

		String fileName = (String) value;
		setIcon( NativeLibraryPathsPanel.isArchiveName( fileName ) ? owner.folderIcon : owner.jarIcon );

		return this;
	}

	private final NativeLibraryPathsPanel owner;
}
