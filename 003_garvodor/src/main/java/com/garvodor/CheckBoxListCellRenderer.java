/*
 * Renders each list item as a check box whose checked state comes from the list, not the item, so
 * the list must be a SelectableList or the cast fails. The same instance is returned for every
 * cell, so each call resets text, tooltip, enablement, font, focus border and colors.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class CheckBoxListCellRenderer<E>
	extends JCheckBox
	implements ListCellRenderer<E>
{
	private final SwitchableBorder border =	new SwitchableBorder( UIManager.getBorder( "List.focusCellHighlightBorder" ), null, 0, 4, 0, 4 );

	public CheckBoxListCellRenderer() {
		setBorder( border );
		setBorderPainted( true );
	}

	@Override
	public Component getListCellRendererComponent( JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus ) {
		setSelected( ((SelectableList) list).isChecked( index ) );

		String s = (value != null) ? value.toString() : null;
		setText( s );
		setToolTipText( s );

		setEnabled( list.isEnabled() );
		setFont( list.getFont() );
		border.setPaintEnabled( cellHasFocus );

		if( isSelected ) {
			setBackground( list.getSelectionBackground() );
			setForeground( list.getSelectionForeground() );
		} else {
			setBackground( list.getBackground() );
			setForeground( list.getForeground() );
		}

		return this;
	}
}
