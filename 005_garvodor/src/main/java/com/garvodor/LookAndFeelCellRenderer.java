package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/*
 * List cell renderer for Look and Feel combobox.
 */
class LookAndFeelCellRenderer
	extends BaseCellRenderer2
{
	public LookAndFeelCellRenderer( ComboBox comboBox ) {
		super( comboBox );
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
	{
		// index is -1 for the combo's closed display, so the "(default)" marker for the initial
		// LaF appears only in the popup list.
		if( index >= 0 && value instanceof LabeledValue ) {
			LabeledValue lafInfo = (LabeledValue) value;
			if( StringUtils.equal( lafInfo.value, LookAndFeelSupport.getInitialLafName() ) )
				value = new RichText()
					.appendStyled( lafInfo.label, new TextStyle( 2, 0.0F, null, null, null ) )
					.append( ' ' )
					.appendStyled( "(default)", TextStyle.INACTIVE );
		}

		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}
}
