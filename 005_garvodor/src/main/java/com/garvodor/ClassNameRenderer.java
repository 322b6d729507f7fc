/*
 * List cell renderer that passes each String value through StringUtils.toDisplayName before the
 * inherited FormListCellRenderer paints it; NAME_ORDER offers a case-insensitive name comparator.
 */
package com.garvodor;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.JList;

/**
 * Renders names of classes in a JList field.
 */
public class ClassNameRenderer
	extends FormListCellRenderer
{
	public static final Comparator<String> NAME_ORDER = new IgnoreCaseComparator();

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		return super.getListCellRendererComponent( list, StringUtils.toDisplayName( (String) value ), index, isSelected, cellHasFocus );
	}
}
