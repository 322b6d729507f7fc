package com.garvodor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Renderer of the items of a combo box (E = item type). Disabled combo boxes show their
 * selected item disabled.
 */
@SuppressWarnings("serial")
public class BaseListCellRenderer<E>
	extends DefaultListCellRenderer
{
	protected final JComboBox<?> comboBox;
	private Icon itemIcon;

	public BaseListCellRenderer( JComboBox<?> comboBox ) {
		this.comboBox = comboBox;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		if( index < 0 && comboBox != null )
			setEnabled( comboBox.isEnabled() );
		if( itemIcon != null )
			setIcon( itemIcon );
		return this;
	}

	/**
	 * The icon shown beside the text of the items that are rendered next (null = none).
	 */
	protected void setItemIcon( Icon itemIcon ) {
		this.itemIcon = itemIcon;
	}
}
