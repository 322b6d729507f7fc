package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * Renders ComboItems whose value is either a ComponentRef, with the jar path shown in the
 * tooltip, or a plain class name String.
 */
class LookAndFeelCellRenderer3 extends FormListCellRenderer
{
	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		// Any other value type fails here with ClassCastException.
		LabeledValue comboItem = (LabeledValue) value;

		// get attributes from entry
		String name;
		String className;
		String toolTip;
		if( comboItem.value instanceof ComponentRef ) {
			ComponentRef entry = (ComponentRef) comboItem.value;
			name = comboItem.label;
			className = entry.type;
			toolTip = LookAndFeelUtils.buildToolTip( new Object[] {
				"Name", comboItem.label,
				"Class name", entry.type,
				"Jar path", entry.className } );
		} else {
			name = comboItem.label;
			className = (String) comboItem.value;
			toolTip = LookAndFeelUtils.buildToolTip( new Object[] {
				"Name", comboItem.label,
				"Class name", comboItem.value } );
		}

		// build display text
		String displayText = StringUtils.getDisplayText( name, className );

		// update this component
		super.getListCellRendererComponent( list, displayText, index, isSelected, cellHasFocus );
		setToolTipText( toolTip );

		// The same component is reused for every cell, so the tooltip has to be set on every call.
		return this;
	}
}
