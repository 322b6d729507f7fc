/*
 * Renders each file node of the chooser tree, taking the name and icon from the chooser's FileView
 * when it supplies them and otherwise from the chooser's FileSystemView. Hidden files get a
 * translucent copy of their icon. Text containing a parenthesis is shown as rich text, with
 * everything from the first '(' drawn in the inactive style.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.filechooser.FileView;

class FileTreeCellRenderer
	extends TreeCellRendererBase
{
	final FileChooserPanel chooser;

	FileTreeCellRenderer( FileChooserPanel chooser )
	{
		this.chooser = chooser;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );

		// The root node holds no file, so for it the base class rendering is returned unchanged.
		File file = ((FileTreeNode)value).getFile();
		if( file != null ) {
			String text = null;
			Icon icon = null;
			FileView fileView = chooser.fileView;
			if( fileView != null ) {
				text = fileView.getName( file );
				icon = fileView.getIcon( file );
			}

			if( text == null )
				text = chooser.fileSystemView.getSystemDisplayName( file );
			if( icon == null )
				icon = chooser.fileSystemView.getSystemIcon( file );

			if( chooser.fileSystemView.isHiddenFile( file ) )
				icon = new TranslucentIcon( icon );

			// For a name like "Disk (C:)", descStart is 5, so " (C:)" is styled inactive while
			// "Disk " keeps the normal style.
			int descStart = text.indexOf( '(' );
			if( descStart >= 0 )
				setRichText( new RichText( text, descStart, -1, TextStyle.INACTIVE ) );
			else
				setText( text );

			setIcon( icon );
		}

		return this;
	}
}
