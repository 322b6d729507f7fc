/*
 * Renders each list entry, a class or package name, with an icon from the owning provider: the
 * package icon when the name is a package name, otherwise the class icon.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class ListIconCellRenderer
	extends BaseCellRenderer
{
	ListIconCellRenderer( ClassIconProvider _owner ) {
		owner = _owner;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// Every list value must be a String, or the cast throws ClassCastException.
		final String className = (String) value;
		final boolean isPackage = ClassIconProvider.isPackageName( className );
		setIcon( isPackage ? owner.packageIcon : owner.classIcon );

		return this;
	}

	final ClassIconProvider owner;
}
