/*
 * Draws a table-layout column header whose icons reflect the column's TableSpec: a left icon for
 * its default alignment and a right icon when the column grows. Before each paint, prepare
 * refreshes both icons from the cell value. paintContent then shades any part of the header lying
 * beyond the layout's computed column size, and only after that lets the superclass draw the
 * normal content.
 */
package com.garvodor;

import com.garvodor.runtime.TableSpec;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Renders column header for table layouts.
 */
class AlignedHeaderRenderer
	extends HeaderRenderer2
{
	private AlignedHeaderRenderer() {
		super();
	}

	private static Icon alignLeftIcon  = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_left.svg;7x9" );
	private static Icon alignRightIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_right.svg;7x9" );
	private static Icon alignCenterIcon= IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_hcenter.svg;10x9" );
	private static Icon alignFillIcon  = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_hfill.svg;9x9" );
	private static Icon growIcon       = IconLoader.loadIcon( "com/garvodor/designer/resources/header/hgrow.svg;8x9" );

	public String getTitle() {
		return TableLayoutHandler.getHeaderToolTip( getCell() );
	}

	@Override
	protected void updateIcons() {
		TableSpec ts = (TableSpec) getCell().getValue();

		int defaultAlignment = ts.getDefaultAlignment();
		// Any alignment code other than 2, 4, 0 or 5 leaves the header without a left icon.
		if( defaultAlignment == 2 ) // left
			leftIcon = alignLeftIcon;
		else if( defaultAlignment == 4 ) // right
			leftIcon = alignRightIcon;
		else if( defaultAlignment == 0 ) // center
			leftIcon = alignCenterIcon;
		else if( defaultAlignment == 5 ) // fill
			leftIcon = alignFillIcon;
		else
			leftIcon = null;

		// negative size means grow
		rightIcon = (ts.getSize() == -1.0)
			? growIcon
			: null;
	}

	/**
	 * The icons are set again before each paint.
	 */
	@Override
	protected void prepare() {
		updateIcons();
	}

	@Override
	protected void paintContent( Graphics g ) {
		int x1 = getWidth() - 1;
		int y1 = getHeight();

		// fill area beyond layout with special color
		int xLayout  = ((FormTableLayout2) ((TableLayoutHandler) getContainer().model).getLayoutNode()).getColumnAbsoluteSize( getIndex() );
		// The remainder is filled only when the layout's absolute size for this column stops short
		// of the header's last pixel; e.g. width 100 and size 60 give x1 99 and fill x 60 to 98, a
		// width of 39.
		if( xLayout < x1 ) {
			// Clamped so the leftmost pixel column is never filled.
			if( xLayout < 1 )
				xLayout = 1;
			g.setColor( UIColors.getOutsideColor() );
			g.fillRect( xLayout, 0, x1 - xLayout, y1 );
		}

		// Drawn after the fill so the header content stays on top of the outside color.
		super.paintContent( g );
	}

	private ComponentItem getCell() {
		return getContainer().model.getCell( getIndex() );
	}
}
