package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * A list cell renderer that shows files as name followed by the parent
 * folder in parentheses; the parenthesized part uses the inactive style.
 */
public class DisplayNameCellRenderer
	extends FormListCellRenderer
{
	/**
	 * Shared, stateless comparator that sorts by the same text this renderer shows.
	 */
	public static final Comparator<Object> comparator = new DisplayNameComparator();

	public DisplayNameCellRenderer() {
		super();
	}

	public DisplayNameCellRenderer( Icon otherIcon ) {
		super( otherIcon );
	}

	public Component getListCellRendererComponent( JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus )
	{
		String displayName = displayName( value );
		// The inactive style starts at the first '('. For a File, that is the parent folder part.
		int parenIndex = displayName.indexOf( '(' );
		RichText richDisplayName = new RichText( displayName, parenIndex, -1, TextStyle.INACTIVE );

		return super.getListCellRendererComponent( list, richDisplayName,
				index, isSelected, cellHasFocus );
	}

	/**
	 * Example: a File whose parent is "/src/a" and whose name is "Foo.java" gives "Foo.java
	 * (/src/a)". Other values use toString(), so value must not be null.
	 */
	static String displayName( Object value ){
		if( !(value instanceof File) )
			return value.toString();

		File file = (File) value;
		return file.getName() + " (" + file.getParent() + ")";
	}
}
