/*
 * Renders each classpath entry of a ClasspathInfoDialog with the dialog's jarIcon or classIcon,
 * chosen by ClasspathInfoDialog.isArchive, greys entries missing from the dialog's entries array,
 * and overlays an error mark when the path does not exist on disk.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;

class ClasspathEntryRenderer
	extends FormListCellRenderer
{
	final ClasspathInfoDialog owner;

	ClasspathEntryRenderer( ClasspathInfoDialog dialog ) {
		super();
		this.owner = dialog;
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		String entry = (String) value;

		// When entries is null no entry is greyed; otherwise entries not in it become INACTIVE
		// RichText.
		if( owner.entries != null && !StringUtils.containsString( owner.entries, entry ) )
			value = new RichText( entry, 0, -1, TextStyle.INACTIVE );

		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		Icon icon = ClasspathInfoDialog.isArchive( entry ) ? owner.jarIcon : owner.classIcon;

		if( !new File( entry ).exists() )
			icon = new OverlayIcon( icon, IconLoader.loadIcon( "com/garvodor/designer/resources/error_ovr.png" ), SwingConstants.SOUTH_WEST );

		setIcon( icon );
		return this;
	}
}
