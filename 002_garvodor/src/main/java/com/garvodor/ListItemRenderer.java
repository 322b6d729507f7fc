/*
 * Renders each list entry with text from ColorEditor.describe, styled from the first '(' onward,
 * and shows the shared selectionHolder as its icon after setting the entry's color on it.
 * colorEntries holds three slots per entry with the Color at offset 1; for example, index 2 reads
 * element 7.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;

class ListItemRenderer
	extends DesignListCellRenderer
{
	final SwingColorChooserPanel outer;

	ListItemRenderer( SwingColorChooserPanel outer ){
		super();
		this.outer = outer;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		outer.selectionHolder.color = (Color) outer.colorEntries[(3 * index) + 1];
		String text = ColorEditor.describe( (String) value, outer.selectionHolder.color );
		super.getListCellRendererComponent( list, new FormNode( text, text.indexOf( '(' ), -1, Colors.DETAIL ) , index, isSelected, cellHasFocus );
		setIconTextGap( 7 );
		setIcon( outer.selectionHolder );

		return this;
	}
}
