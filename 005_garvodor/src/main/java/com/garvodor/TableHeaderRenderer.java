/*
 * Renders table header cells as labels that take the header's colors and font, show the value's
 * text also as a tooltip, and use a platform-dependent border. Both borders are static, created
 * lazily on first use and then shared by all instances.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * A default renderer for table headers.
 */
public class TableHeaderRenderer
		extends DefaultTableCellRenderer
{
	private static Border defaultBorder;
	private static Border alternateBorder;

	public TableHeaderRenderer()
	{
		updateBorder();
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		// Reapplied so that a look-and-feel change leaves this renderer's border in place.
		updateBorder();
	}

	private void updateBorder()
	{
		if( PlatformInfo.IS_MAC_OS_X ) {
			if( alternateBorder == null )
				alternateBorder = new EmptyBorderFactory( 1,7,1,2 );
			setBorder( alternateBorder );
		} else {
			if( defaultBorder == null ) {
				defaultBorder = new CompoundBorder(
						ThinBevelBorder.getRaised(), new EmptyBorderFactory( 0,6,0,1 ) );
			}
			setBorder( defaultBorder );
		}
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column )
	{
		if( table != null ) {
			JTableHeader header = table.getTableHeader();
			if( header != null ) {
				setForeground( header.getForeground() );
				setBackground( header.getBackground() );
				setFont( header.getFont() );
			}
		}

		// A null value is shown as empty text.
		String text = (value == null) ? "" : value.toString();
		setText( text );
		setToolTipText( text );
		return this;
	}
}
