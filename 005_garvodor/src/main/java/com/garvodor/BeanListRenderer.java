package com.garvodor;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.JList;

/**
 * Renders the bean class names of the bean chooser's "JARs" tab as "Name (package)",
 * the package inactive.
 */
class BeanListRenderer
	extends FormListCellRenderer
{
	/** Sorts class names by simple name, then by package. */
	static final Comparator<String> comparator = Comparator
		.comparing( (String className) -> StringUtils.getShortClassName( className ), String.CASE_INSENSITIVE_ORDER )
		.thenComparing( String.CASE_INSENSITIVE_ORDER );

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		String displayName = StringUtils.toDisplayName( (String) value );
		RichText text = new RichText( displayName, displayName.indexOf( '(' ), -1, TextStyle.INACTIVE );
		return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
	}
}
