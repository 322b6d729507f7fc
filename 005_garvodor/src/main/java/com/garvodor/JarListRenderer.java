package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders the JAR files of the bean chooser's "JARs" tab: the file name, then its folder
 * (inactive), with the JAR icon.
 */
class JarListRenderer
	extends FormListCellRenderer
{
	/** Sorts the JAR files by name, then by path. */
	static final Comparator<File> comparator = Comparator
		.comparing( (File file) -> file.getName(), String.CASE_INSENSITIVE_ORDER )
		.thenComparing( File::getPath );

	JarListRenderer( Icon jarIcon ) {
		super( jarIcon );
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		File file = (File) value;
		String name = file.getName();
		String folder = file.getParent();
		RichText text = new RichText( (folder != null) ? name + " (" + folder + ')' : name,
			name.length(), -1, TextStyle.INACTIVE );
		return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
	}
}
