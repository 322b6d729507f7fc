/*
 * Renders file paths in a list. A path that doesn't match the owner's filter is dimmed, and the
 * icon gets an error overlay when the file is absent on disk.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * Cell renderer for a list of files on disk.
 */
class FileListCellRenderer
	extends BaseCellRenderer
{
	final FileListPanel owner;

	FileListCellRenderer(FileListPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The list must hold Strings; any other value type throws ClassCastException here.
		String file = (String) value;
		// With no filter set, every entry is drawn normally.
		if( owner.filter != null && !Utils.matches( owner.filter, file ) )
			value = new StyledText( file, 0, -1, TextStyles.DIMMED );

		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		Icon icon = FileListPanel.usesAlternateIcon( file ) ? owner.alternateIcon : owner.defaultIcon;
		// Checked on every render, so the overlay follows files created or deleted while the list
		// is shown.
		if( !new File( file ).exists() )
			icon = new OverlayIcon( icon, IconLoader.loadIcon( "com/garvodor/designer/resources/error_ovr.png" ), 6 );
		setIcon(icon);
		return this;
	}
}
