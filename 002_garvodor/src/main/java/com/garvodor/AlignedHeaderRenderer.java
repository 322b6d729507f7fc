package com.garvodor;

import com.garvodor.runtime.TableSpec;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Renders column header for table layouts.
 */
class AlignedHeaderRenderer
	extends LayoutCalculator
{
	private AlignedHeaderRenderer() {
		super();
	}

	private static Icon alignLeftIcon  = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_left.svg;7x9" );
	private static Icon alignRightIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_right.svg;7x9" );
	private static Icon alignCenterIcon= IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_hcenter.svg;10x9" );
	private static Icon alignFillIcon  = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_hfill.svg;9x9" );
	private static Icon growIcon       = IconLoader.loadIcon( "com/garvodor/designer/resources/header/hgrow.svg;8x9" );

	@Override
	public String getToolTipText() {
		return LayoutHost.getHeaderToolTip( getTrack() );
	}

	@Override
	protected void updateIcons() {
		TableSpec ts = (TableSpec) getTrack().getSpec();

		int defaultAlignment = ts.getDefaultAlignment();
		// Any alignment code not listed here shows no alignment icon.
		if( defaultAlignment == 2 ) // left
			alignmentIcon = alignLeftIcon;
		else if( defaultAlignment == 4 ) // right
			alignmentIcon = alignRightIcon;
		else if( defaultAlignment == 0 ) // center
			alignmentIcon = alignCenterIcon;
		else if( defaultAlignment == 5 ) // fill
			alignmentIcon = alignFillIcon;
		else
			alignmentIcon = null;

		// negative size means grow
		sizeIcon = (ts.getSize() == -1.0)
			? growIcon
			: null;
	}

	@Override
	protected void paintBackground( Graphics g ) {
		int x1 = getWidth() - 1;
		int y1 = getHeight();

		// fill area beyond layout with special color
		int xLayout  = ((FormTableLayout2) ((LayoutHost) getHost()).getLayoutInfo()).getColumnAbsoluteSize( getIndex() );
		if( xLayout < x1 ) {
			// Clamped so the leftmost pixel column is never filled. This runs before
			// super.paintBackground, which paints over it.
			if( xLayout < 1 )
				xLayout = 1;
			g.setColor( UIColors.getOutsideColor() );
			g.fillRect( xLayout, 0, x1 - xLayout, y1 );
		}

		super.paintBackground( g );
	}
}
