package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JList;

class FileListCellRenderer
	extends StyledListCellRenderer
{
	final PaletteList paletteList;

	FileListCellRenderer( PaletteList paletteList ) {
		this.paletteList = paletteList;
	}

	@Override
	public Component getListCellRendererComponent( final JList<?> list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
		String file = (String) value;

		// style entries that do not match the filter (if filtered)
		if( paletteList.filter != null &&
			!StringUtils.matches( paletteList.filter, file ) )
		{
			value = new ValueSource( file, 0, -1, TextStyle.GRAYED );
		}

		// super method
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// set file icon (special icon for subdirs)
		Icon icon = PaletteList.isFolder( file ) ? paletteList.folderIcon : paletteList.fileIcon;

		// if file does not exist, add an error overlay icon
		if( !new File( file ).exists() )
			icon = new OverlayIcon( icon, IconLoader.getIcon( "com/garvodor/designer/resources/error_ovr.svg;7x7" ), OverlayIcon.SOUTH_WEST );

		// Set after the super call, so this icon is the last one assigned.
		setIcon( icon );

		return this;
	}
}
