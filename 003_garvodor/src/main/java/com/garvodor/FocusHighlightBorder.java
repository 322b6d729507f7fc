package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Border of list and table cells: paints the focus border while the cell has the focus, else the
 * no-focus border (if any), and always keeps the focus border's insets plus a padding, so that the
 * cell content does not move when the focus changes.
 */
public class FocusHighlightBorder
	extends AbstractBorder
{
	private final Border focusBorder;
	private final Border noFocusBorder;
	private final int top;
	private int left;
	private final int bottom;
	private int right;
	private boolean focused;

	public FocusHighlightBorder( Border focusBorder, Border noFocusBorder, int top, int left, int bottom, int right ) {
		this.focusBorder = focusBorder;
		this.noFocusBorder = noFocusBorder;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public void setFocused( boolean focused ) {
		this.focused = focused;
	}

	public void setLeftInset( int left ) {
		this.left = left;
	}

	public void setRightInset( int right ) {
		this.right = right;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Border border = focused ? focusBorder : noFocusBorder;
		if( border != null )
			border.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		Insets outer = (focusBorder != null) ? focusBorder.getBorderInsets( c ) : new Insets( 0, 0, 0, 0 );
		insets.top = outer.top + top;
		insets.left = outer.left + left;
		insets.bottom = outer.bottom + bottom;
		insets.right = outer.right + right;
		return insets;
	}
}
