package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

//---- class WrappedListCellRenderer --------------------------------------------

/**
 * List cell renderer that shows NamedNode values together with their icon.
 */
class WrappedListCellRenderer
		extends BaseListCellRenderer<Object>
{
	final ComboBoxValueBinder labelRenderer;

	WrappedListCellRenderer( ComboBoxValueBinder labelRenderer, ExtendedComboBox comboBox ) {
		super( comboBox );

		this.labelRenderer = labelRenderer;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		// wrap NamedNode that has an icon
		if( value instanceof NamedNode && ((NamedNode)value).icon != null ) {
			value = new IconCharSequence( value.toString(), ((NamedNode)value).icon );
		}

		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		// The superclass call configured this component, so this component is returned as the
		// renderer.
		return this;
	}
}
