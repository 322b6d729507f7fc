/*
 * Paints one GridBagLayout header cell. It picks the alignment and grow icons for the base
 * renderer from the cell's GridBagSpec, and shades the part of the header past the grid's end
 * before the base painting runs. The five icons are static, loaded once when the class initializes
 * and shared by every instance.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The class GridBagHeaderRenderer is used to show the headers in a GridBagLayout.
 */
class GridBagHeaderRenderer
	extends LayoutCalculator
{
	private GridBagHeaderRenderer() {
	}

	private static Icon alignLeftIcon;
	private static Icon alignRightIcon;
	private static Icon alignCenterIcon;
	private static Icon alignFillIcon;
	private static Icon growIcon;
	static {
		alignLeftIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_left.svg;7x9" );
		alignRightIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_right.svg;7x9" );
		alignCenterIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_hcenter.svg;10x9" );
		alignFillIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_hfill.svg;9x9" );
		growIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/hgrow.svg;8x9" );
	}

	@Override
	public String getToolTipText() {
		return GridBagLayoutSupport.getHeaderToolTip( this.getHeaderItem() );
	}

	@Override
	protected void updateIcons() {
		GridBagSpec spec = (GridBagSpec) this.getHeaderItem().getSpec();
		int defAlign = spec.getDefaultAlignment();
		// Only default alignments 2, 4, 0 and 5 get an icon. Any other value sets alignIcon to
		// null, so an icon from an earlier spec never lingers.
		if( defAlign == 2 )
			alignIcon = alignLeftIcon;
		else if( defAlign == 4 )
			alignIcon = alignRightIcon;
		else if( defAlign == 0 )
			alignIcon = alignCenterIcon;
		else if( defAlign == 5 )
			alignIcon = alignFillIcon;
		else
			alignIcon = null;

		resizeIcon = (spec.getResizeWeight() != 0) ? growIcon : null;
	}

	@Override
	protected void paintCell( Graphics g ) {
		int width = getWidth() - 1;
		int height = getHeight();
		// This is the grid extent along this header's axis. A value of -1 skips the shading.
		int gridSizeX = ((GridBagInfo) ((GridBagLayoutSupport) getLayoutSupport()).getLayoutInfo()).getGridExtent( getAxis() );
		// Example: a header 201 pixels wide gives width 200. An extent of 120 fills x from 120 to
		// 200, 80 pixels. An extent of 0 is raised to 1, so the fill starts at x 1 and covers 199
		// pixels.
		if( gridSizeX != -1 && gridSizeX < width ) {
			if( gridSizeX < 1 )
				gridSizeX = 1;
			// fill the area behind the end of the grid
			g.setColor( UIColors.getOutsideGridColor() );
			g.fillRect( gridSizeX, 0, width - gridSizeX, height );
		}
		super.paintCell( g );
	}
}
