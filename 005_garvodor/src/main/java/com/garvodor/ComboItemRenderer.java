package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Sehr aehnlich wie IconComboRenderer.
 */
class ComboItemRenderer
	extends BasicComboBoxRenderer
{
	private Decoration[] segments;
	private boolean highlight;
	final ComboBoxHelper owner;

	ComboItemRenderer(ComboBoxHelper owner) {
		this.owner = owner;
	}

	@Override
    public Component getListCellRendererComponent( JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus )
    {
		// set text, font and color
		super.getListCellRendererComponent( list, value, index,
			isSelected, cellHasFocus );

		// set icon
		Icon icon = (value instanceof IconItem2)
			? ((IconItem2)value).icon
			: null;
		if( icon instanceof SelectableIcon )
			((SelectableIcon)icon).setSelected( isSelected );
		setIcon( icon );

		// set tooltip text
		setToolTipText( getText() );

		// prepare colored text
		segments = (value instanceof DecorationsProvider) ? ((DecorationsProvider)value).getDecorations() : null;
		// In the popup list (index >= 0) a selected item is highlighted. In the combo's own
		// display (index -1) it is highlighted only when not compact.
		highlight = isSelected && (index >= 0 || !PlatformUtils.isCompact());

		return this;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// Styled runs replace the plain label painting; without runs the label paints normally.
		if( segments != null )
			DecorationPainter.paint( this, g, segments, highlight );
		else
			super.paintComponent( g );
	}
}
