/*
 * Renders look-and-feel entries in a combo box. The entry whose class name equals
 * FormPreferences.getDefaultClassName() shows as an italic name followed by "(default)", and
 * everything else goes straight to the base renderer.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;

class LookAndFeelCellRenderer
	extends BaseListCellRenderer<LabeledValue>
{
	public LookAndFeelCellRenderer( ExtendedComboBox<LabeledValue> comboBox ) {
		super( comboBox );
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
		// Swing passes index -1 for the closed box, so the marking appears only in the open list.
		if( index >= 0 && value instanceof LabeledValue ) {
			LabeledValue item = (LabeledValue) value;
			if( StringUtils.equals( item.className, FormPreferences.getDefaultClassName() ) ) {
				value = new BindingExpression()
					.append( item.displayName,
						new TextStyle( Font.ITALIC, 0f, null, null, null ) )
					.append( ' ' )
					.append( "(default)", TextStyle.DEFAULT_STYLE );
			}
		}
		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}
}
