package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.jdesktop.beansbinding.AutoBinding;

/**
 * Used in the bindings table to render groups and bindings.
 * 
 * Group names are shown in the left cell in bold font.
 * Update strategy icons are shown at the right side of the left cell.
 */
class BindingsCellRenderer
	extends FormTableCellRenderer
{
	final BindingsPanel owner;
	private Font boldFont;
	private Icon icon;

	BindingsCellRenderer( BindingsPanel owner ) {
		this.owner = owner;
	}

	/**
	 * One renderer instance paints every cell, so icon and alignment are reset on each call.
	 */
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

		// center vertically by default
		icon = null;
		int valign = SwingConstants.CENTER;

		// group name is displayed in left column in bold font
		if( column == 0 ) {
			if( owner.tableModel.getGroupAt( row ) != null ) {
				// Derived once and cached; getFont() is compared by identity with the cached font.
				if( boldFont == null )
					boldFont = getFont().deriveFont( Font.BOLD );
				if( getFont() != boldFont )
					setFont( boldFont );
				// Group rows are 5 px taller (updateRowHeights), so bottom alignment puts the
				// extra space above the name.
				valign = SwingConstants.BOTTOM;
			} else {
				FormBinding binding = owner.tableModel.getBindingAt( row );
				if( binding != null )
					icon = BindingUtils.iconFor( (AutoBinding.UpdateStrategy) binding.getProperty( "updateStrategy", AutoBinding.UpdateStrategy.READ_WRITE ) );

				// update left inset of label to indent binding source
				if( getBorder() instanceof SwitchableBorder ) {
					SwitchableBorder border = (SwitchableBorder) getBorder();
					border.setExtraLeft( UIScaler.scale( 10 ) );
					// The right inset reserves the icon width so the text does not run under the
					// icon paintComponent draws.
					border.setExtraRight( icon != null ? icon.getIconWidth() : 0 );
				} else {
					setBorder( new CompoundBorder( getBorder(), new EmptyBorder( 0, UIScaler.scale( 10 ), 0, icon != null ? icon.getIconWidth() : 0 ) ) );
				}
			}
		}
		setVerticalAlignment( valign );

		setToolTipText( owner.tableModel.getToolTipText( row, column ) );

		return this;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		if( icon != null )
			icon.paintIcon( this, g, getWidth() - icon.getIconWidth() - 2, (getHeight() - icon.getIconHeight()) / 2 );
	}

	@Override
	public void updateUI() {
		boldFont = null; // must be re-derived from new UI font
		super.updateUI();
	}
}
