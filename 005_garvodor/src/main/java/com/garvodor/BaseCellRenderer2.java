package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.UIManager;

/**
 * A {@link javax.swing.ListCellRenderer} for {@link ExtendedComboBox}.
 *
 */
public class BaseCellRenderer2
	extends FormListCellRenderer
{
	private final ExtendedComboBox combo;

	// set in method getListCellRendererComponent()
	private boolean backgroundOverridden;
	private boolean indented;
	private boolean checked;

	public BaseCellRenderer2( ExtendedComboBox combo ) {
		this.combo = combo;
	}

	@Override
	public Component getListCellRendererComponent( JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus )
	{
		// One renderer instance paints every cell, so the flags are reset for each call.
		backgroundOverridden = false;
		indented = false;
		checked = false;

		// The flags are cleared first so that super's color and opacity calls reach the real
		// properties. The guarded setters ignore them while backgroundOverridden is true.
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		if( PlatformInfo.IS_WINDOWS_10_OR_LATER ) {
			// List rows (index >= 0) stay opaque. The display area (index -1) is opaque only while
			// the combo box is enabled.
			if( PlatformUtils.usesOpaqueRows() )
				setOpaque( index >= 0 || combo.isEnabled() ); // always opaque if combo box is enabled
		}

		if( PlatformInfo.IS_MAC_OS_X && PlatformUtils.usesDisabledLook() ) {
			if( combo.isEditable() ) {
				// supply list colors for editable combo boxes
				Color background;
				Color foreground;
				if( isSelected ) {
					background = UIManager.getColor( "List.selectionBackground" );
					foreground = UIManager.getColor( "List.selectionForeground" );
				} else {
					background = UIManager.getColor( "List.background" );
					foreground = UIManager.getColor( "List.foreground" );
				}

				setBackground( background );
				setForeground( foreground );
			} else {
				// indent list items and check the selected one
				indented = (index >= 0);
				// The checkmark marks the model's selected index, not the highlighted row.
				checked = indented && (index == combo.getSelectedIndex());
			}
		}

		// fill the combo box display area (index < 0) of compact,
		// non-editable, not suppressed combo boxes with the disabled color
		if( index < 0 &&
			combo.isDelegateReady() && !combo.isEditable() && !combo.isDelegateNotClipped() )
		{
			// A selected display area keeps its selection background and takes the disabled color
			// as its text color instead.
			if( !isSelected ) {
				// paint background
				super.setBackground( PlatformUtils.getDisabledColor() );
			} else {
				// paint foreground
				super.setForeground( PlatformUtils.getDisabledColor() );
			}

			// These calls go through super to bypass the guards. Once the flag is set, later color
			// and opacity changes in this pass are ignored, so the fill survives.
			super.setOpaque( true );
			backgroundOverridden = true;
		}

		return this;
	}

	@Override
	public void setForeground( Color fg ) {
		if( !backgroundOverridden )
			super.setForeground( fg );
	}

	@Override
	public void setBackground( Color bg ) {
		if( !backgroundOverridden )
			super.setBackground( bg );
	}

	@Override
	public void setOpaque( boolean opaque ) {
		if( !backgroundOverridden )
			super.setOpaque( opaque );
	}

	/** Add some left margin to make room for the checkmark. */
	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		if( indented ) {
			// Cloned so the indent is not written into the insets object owned by super.
			insets = (Insets) insets.clone();
			// The 18 pixels are not scaled.
			insets.left += 18; // always indent by checkmark size
		}
		return insets;
	}

	@Override
	public Insets getInsets( Insets insets )
	{
		insets = super.getInsets( insets );
		if( indented ) {
			insets = (Insets) insets.clone();
			insets.left += 18; // always indent by checkmark size
		}
		return insets;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// Clipping a 100x24 cell leaves a 94x18 area at (3,3). This relies on the opacity forced
		// above.
		if( PlatformUtils.usesHighlightDecor() && backgroundOverridden ) {
			assert( isOpaque() );

			// paint overridden background inside a 3 pixel inset
			g.setClip( 3, 3, getWidth() - 6, getHeight() - 6 );
			RichTextRenderer.paintLabel( this, g, null, false );
		}

		paintCheckmark( g );
	}

	/**
	 * Paints a check mark left of the text of the selected item.
	 */
	protected void paintCheckmark( Graphics g ) {
		if( checked ) {
			g.setColor( getForeground() );
			// Drawn 6 pixels from the left inside the 18-pixel indent, with its baseline 4 pixels
			// above the bottom.
			g.drawString( "\u2713", 6, getHeight() - 4 );
		}
	}
}
