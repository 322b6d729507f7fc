/*
 * A JTextArea made non-editable and non-focusable with word wrapping, and restyled from the Label
 * UI defaults on every look-and-feel update.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Read-only label that wraps text.
 */
public class WrappingLabel
	extends JTextArea
{
	public WrappingLabel() {
		setEditable( false );
		setFocusable( false );

		setLineWrap( true );
		setWrapStyleWord( true );

		// ignore drag
		setTransferHandler( null );
	}

	public WrappingLabel( String text ) {
		this();
		setText( text );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// This styling runs again on each updateUI, so label fonts and colors follow look-and-feel
		// changes.
		setOpaque( false );

		setFont( UIManager.getFont( "Label.font" ) );

		// On GTK the color is copied from its RGB value into a plain Color, which is not a
		// UIResource.
		setBackground( SwingHelper.isGtk()
			? new Color( UIManager.getColor( "Label.background" ).getRGB() )
			: UIManager.getColor( "Label.background" ) );

		setForeground( UIManager.getColor( "Label.foreground" ) );

		setBorder( UIManager.getBorder( "Label.border" ) );
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		// The minimum width is capped at a scaled 200. For example, 350 becomes 200 at scale 1.
		size.width = Math.min( size.width, UIScaler.scale2( 200 ) );
		// A zero width also zeroes the height.
		if( size.width == 0 )
			size.height = 0;
		return size;
	}
}
