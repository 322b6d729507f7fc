package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Border of a table or list cell: pads the cell and paints the focus border
 * only while painting is enabled (the cell has the focus). A selected cell uses
 * the selected-focus border, if one is given. The extra left and right insets
 * (e.g. an indentation or an icon) come on top of the padding.
 */
public class SwitchableBorder
	extends AbstractBorder
{
	private final Border focusBorder;
	private final Border selectedFocusBorder;
	private final int top, left, bottom, right;

	private boolean paintEnabled;
	private boolean selected;
	private int extraLeft;
	private int extraRight;

	public SwitchableBorder( Border focusBorder, Border selectedFocusBorder,
		int top, int left, int bottom, int right )
	{
		this.focusBorder = focusBorder;
		this.selectedFocusBorder = selectedFocusBorder;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public void setPaintEnabled( boolean paintEnabled ) {
		this.paintEnabled = paintEnabled;
	}

	public void setSelected( boolean selected ) {
		this.selected = selected;
	}

	public int getExtraLeft() {
		return extraLeft;
	}

	public void setExtraLeft( int extraLeft ) {
		this.extraLeft = extraLeft;
	}

	public void setExtraRight( int extraRight ) {
		this.extraRight = extraRight;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Border border = (selected && selectedFocusBorder != null) ? selectedFocusBorder : focusBorder;
		if( paintEnabled && border != null )
			border.paintBorder( c, g, x, y, width, height );
	}

	/**
	 * The insets are the same whether the focus border is painted or not,
	 * so that the cell content does not move when the focus changes.
	 */
	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		Insets borderInsets = (focusBorder != null) ? focusBorder.getBorderInsets( c ) : new Insets( 0, 0, 0, 0 );
		insets.top = borderInsets.top + top;
		insets.left = borderInsets.left + left + extraLeft;
		insets.bottom = borderInsets.bottom + bottom;
		insets.right = borderInsets.right + right + extraRight;
		return insets;
	}
}
