/*
 * Renders combo items through the base cell renderer, turning items that carry an icon into styled
 * text with that icon so both show; other values pass through unchanged.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class IconComboRenderer
	extends BaseCellRenderer2
{
	final ComboItemManager owner;

	IconComboRenderer(ComboItemManager owner, ComboBox comboBox )
	{
		super( comboBox );
		this.owner = owner;
	}

	/**
	 * Sehr aehnlich wie ComboItemRenderer.
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
		int index, boolean selected, boolean focused)
	{
		if( value instanceof NamedIconItem && ((NamedIconItem)value).icon != null)
			value = new StyledText( value.toString(), ((NamedIconItem)value).icon );

		super.getListCellRendererComponent( list, value, index, selected, focused );
		return this;
	}
}
