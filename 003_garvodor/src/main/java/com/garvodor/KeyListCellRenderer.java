/*
 * Renders each exclusion item by wrapping its text in a BindingExpression, passing the index of
 * the first '(' and TextStyle.GRAY. For the parseKeyEntry label "text (Foo)" that index is 5.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * List cell renderer for key list in localization preference panel.
 */
class KeyListCellRenderer
	extends FormListCellRenderer
{
	final LocalizationPreferences owner;

	KeyListCellRenderer(LocalizationPreferences localizationPreferences) {
		owner = localizationPreferences;
	}

	@Override
	public Component getListCellRendererComponent(
		JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus )
	{
		String text = (value != null) ? value.toString() : null;

		return super.getListCellRendererComponent(
			list, new BindingExpression( text, text.indexOf( '(' ), -1, TextStyle.GRAY ), index, isSelected, cellHasFocus );
	}
}
