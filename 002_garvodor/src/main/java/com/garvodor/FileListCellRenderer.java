/*
 * Renders list entries that are file path strings. A path outside the owner's root path is wrapped
 * in a FormNode drawn in the inactive text color. Each entry gets the owner's directory or file
 * icon. A path missing on disk also gets an error overlay.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JList;

class FileListCellRenderer
	extends DesignListCellRenderer
{
	final FileListModel owner;

	FileListCellRenderer( FileListModel owner ) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		String name = (String) value;
		// With no root path set, every entry keeps its normal rendering.
		if( owner.rootPath != null && !StringUtils2.startsWithPath( owner.rootPath, name ) ) {
			value = new FormNode( name, 0, -1, Colors.INACTIVE_TEXT );
		}
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		Icon icon = FileListModel.isDirectory( name ) ? owner.directoryIcon : owner.fileIcon;
		// Checked on every render of the cell.
		if( !new File( name ).exists() )
			icon = new OverlayIcon( icon, IconLoader.loadIcon( "com/garvodor/designer/resources/error_ovr.svg;7x7" ), 6 );
		setIcon( icon );

		return this;
	}
}
