/*
 * Serves as both border and layout manager of an editor pane, placing an optional west and east
 * component at its edges. getBorderInsets widens the inner border's insets by each visible side
 * component's preferred width plus a scaled gap of 2, so the pane's content leaves room for them.
 * layoutContainer gives each component the full height and a width that includes the inner insets
 * and, while the owner is active, its margin. When the owner is active, paintBorder fills the area
 * outside the inner insets with the parent's background before painting the inner border.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.border.Border;

class SideComponentBorder
	implements LayoutManager, Border
{
	Border innerBorder;
	private Component westComponent;
	private Component eastComponent;
	final EditorPane owner;

	public SideComponentBorder( EditorPane editorPane, Border innerBorder ) {
		this.owner = editorPane;
		this.innerBorder = innerBorder;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Insets insets = innerBorder.getBorderInsets( c );

		if( owner.isActive() ) {
			g.setColor( c.getParent().getBackground() );
			BorderPainter.paintOutside( g, x, y, width, height, insets );
		}

		innerBorder.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		Insets insets = innerBorder.getBorderInsets( c );

		// A hidden side component adds no space here, although layoutContainer still positions it.
		if( westComponent != null && westComponent.isVisible() )
			insets.left += westComponent.getPreferredSize().width + ScaleUtil.scale( 2 );
		if( eastComponent != null && eastComponent.isVisible() )
			insets.right += eastComponent.getPreferredSize().width + ScaleUtil.scale( 2 );

		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return innerBorder.isBorderOpaque();
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		// Only the constraint names "West" and "East" are kept; other names are ignored, and a
		// null name throws NullPointerException.
		if( name.equals( "West" ) )
			westComponent = comp;
		else if( name.equals( "East" ) )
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
		Insets insets = innerBorder.getBorderInsets( parent );
		Insets margin = owner.isActive() ? owner.getMargin() : new Insets( 0, 0, 0, 0 );

		if( westComponent != null ) {
			int width = westComponent.getPreferredSize().width + insets.left + margin.left;
			westComponent.setBounds( 0, 0, width, parent.getHeight() );
		}
		if( eastComponent != null ) {
			int width = eastComponent.getPreferredSize().width + insets.right + margin.right;
			// Aligned to the right edge: for a parent 300 wide and a width of 40, the east
			// component spans x 260 to 300.
			eastComponent.setBounds( parent.getWidth() - width, 0, width, parent.getHeight() );
		}
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		// Both sizes are zero; the side components get their space from the border insets rather
		// than from the layout size.
		return new Dimension();
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return new Dimension();
	}

}
