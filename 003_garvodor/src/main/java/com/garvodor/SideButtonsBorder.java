/*
 * Wraps a look-and-feel border, widening its left and right insets by each visible side button's
 * preferred width plus 2, and, as the text field's layout manager, places the west and east
 * buttons over the full height. Each button's bounds also cover the wrapped border's inset on its
 * side, so it reaches the field's outer edge.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.border.Border;

/**
 * Border for {@link TextFieldBase} that adds border and space for buttons on sides.<br>
 * Acts also as layout manager to position side buttons.
 *
 * @see TextFieldBase
 */
class SideButtonsBorder
	implements LayoutManager, Border
{
	/**
	 * Package-visible and non-final so TextFieldBase can swap the inner border on look-and-feel
	 * changes or setBorder().
	 */
	Border border;
	private Component westComponent;
	private Component eastComponent;

	public SideButtonsBorder( Border border ) {
		this.border = border;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		border.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		Insets insets = border.getBorderInsets( c );
		// Example: inner left inset 3 and a visible 16-pixel-wide west button give a left inset of
		// 21.
		if( westComponent != null && westComponent.isVisible() )
			insets.left += westComponent.getPreferredSize().width + 2;
		if( eastComponent != null && eastComponent.isVisible() )
			insets.right += eastComponent.getPreferredSize().width + 2;
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return border.isBorderOpaque();
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		if( name.equals( BorderLayout.WEST ) )
			westComponent = comp;
		else if( name.equals( BorderLayout.EAST ) )
			eastComponent = comp;
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		if( comp == westComponent )
			westComponent = null;
		else if( comp == eastComponent )
			eastComponent = null;
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets borderInsets = border.getBorderInsets( parent );
		if( westComponent != null ) {
			int width = westComponent.getPreferredSize().width + borderInsets.left;
			westComponent.setBounds( 0, 0, width, parent.getHeight() );
		}
		if( eastComponent != null ) {
			int width = eastComponent.getPreferredSize().width + borderInsets.right;
			eastComponent.setBounds( parent.getWidth() - width, 0, width, parent.getHeight() );
		}
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		// Both sizes are zero, so the buttons add nothing to the field's size through the layout;
		// their room comes from the border insets instead.
		return new Dimension();
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return new Dimension();
	}
}
