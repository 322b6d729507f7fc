package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Border of list and table cells: paints the focus border while the cell has the focus (the
 * selected-cell focus border, if any, while the cell is also selected), and always keeps the focus
 * border's insets plus a padding, so that the cell content does not move when the focus changes.
 */
public class FocusHighlightBorder
	extends AbstractBorder
{
	private final Border focusBorder;
	private final Border selectedFocusBorder;
	private final int top;
	private int left;
	private final int bottom;
	private int right;
	private boolean focused;
	private boolean selected;

	public FocusHighlightBorder( Border focusBorder, Border selectedFocusBorder, int top, int left, int bottom, int right ) {
		this.focusBorder = focusBorder;
		this.selectedFocusBorder = selectedFocusBorder;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public void setFocused( boolean focused ) {
		this.focused = focused;
	}

	public void setSelected( boolean selected ) {
		this.selected = selected;
	}

	public void setLeftInset( int left ) {
		this.left = left;
	}

	public void setRightInset( int right ) {
		this.right = right;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		if( !focused )
			return;
		Border border = (selected && selectedFocusBorder != null) ? selectedFocusBorder : focusBorder;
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
