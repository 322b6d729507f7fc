package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * Border of the text field editor of an {@link ExtendedComboBox}. It paints the wrapped
 * (original) border, but its insets are the combo box's margin, if set; else the wrapped
 * border's insets, at least the padding of the combo box's renderer, so that the edited
 * text stands where the renderer paints the selected item.
 */
class ComboEditorBorder<E>
	implements Border
{
	private final ExtendedComboBox<E> combo;
	private final Border wrapped;

	ComboEditorBorder( ExtendedComboBox<E> combo, Border wrapped ) {
		this.combo = combo;
		this.wrapped = wrapped;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		if( combo.margin != null )
			return (Insets) combo.margin.clone();

		Insets insets = (wrapped != null)
			? (Insets) wrapped.getBorderInsets( c ).clone()
			: new Insets( 0, 0, 0, 0 );

		// decorated combo box borders are higher than the text field needs
		if( wrapped != null && PlatformUtils.usesDecoratedBorder() ) {
			insets.top    = Math.max( insets.top - 4, 0 );
			insets.bottom = Math.max( insets.bottom - 4, 0 );
		}

		// use at least the renderer padding
		ListCellRenderer<? super E> renderer = combo.getRenderer();
		if( renderer instanceof JComponent ) {
			Insets padding = ((JComponent) renderer).getInsets();
			insets.top    = Math.max( insets.top,    padding.top );
			insets.left   = Math.max( insets.left,   padding.left );
			insets.bottom = Math.max( insets.bottom, padding.bottom );
			insets.right  = Math.max( insets.right,  padding.right );
		}
		return insets;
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
