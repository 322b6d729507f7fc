/*
 * Wraps another border for a combo box's editor text field. Painting and opacity pass through to
 * the wrapped border. Insets come from the combo's margin, else from the wrapped border's adjusted
 * insets, else from the renderer's default margin.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

class EditorFieldBorder
	implements Border
{
	private final Border wrapped;
	final ExtendedComboBox combo;

	EditorFieldBorder( ExtendedComboBox combo, Border wrapped ) {
		this.combo = combo;
		this.wrapped = wrapped;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		// A set margin wins over everything; it is returned as a copy, so callers cannot change
		// the combo's field.
		if( combo.margin != null )
			return (Insets) combo.margin.clone();

		if( wrapped != null ) {
			// Cloned because the sides are edited below and the wrapped border's own object must
			// stay unchanged.
			Insets insets = (Insets) wrapped.getBorderInsets( c ).clone();

			// differentiate between decorated combo box borders and default borders
			if( PlatformUtils.usesDecoratedBorder() ) {
				// reduce insets from border
				insets.top    = Math.max( insets.top - 4, 0 );
				insets.bottom = Math.max( insets.bottom - 4, 0 );
			}

			// use at least the renderer padding
			insets.top    = Math.max( insets.top,    FormListCellRenderer.defaultMargin.top );
			// Each side is raised to at least the default margin; a top reduced from 6 to 2
			// becomes the default's top if that is larger.
			insets.left   = Math.max( insets.left,   FormListCellRenderer.defaultMargin.left );
			insets.bottom = Math.max( insets.bottom, FormListCellRenderer.defaultMargin.bottom );
			insets.right  = Math.max( insets.right,  FormListCellRenderer.defaultMargin.right );

			return insets;
		}

		// With no wrapped border, a copy of the default margin is used.
		return (Insets) FormListCellRenderer.defaultMargin.clone();
	}

	@Override
	public boolean isBorderOpaque() {
		return (wrapped != null) ? wrapped.isBorderOpaque() : false;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		if( wrapped != null )
			wrapped.paintBorder( c, g, x, y, width, height );
	}
}
