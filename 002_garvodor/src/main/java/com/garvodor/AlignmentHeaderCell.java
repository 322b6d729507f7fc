/*
 * Paints a vertical-constraint header cell of the design grid: its icons come from the cell's
 * DimConstraint, and the part of the cell beyond the laid-out size is shaded. The base
 * HeaderCell.paint clears both icon fields and calls updateIcons before paintCell, so each repaint
 * shows the current constraint. The icons are static and are loaded once for the class.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.Icon;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

class AlignmentHeaderCell
	extends HeaderCell
{
	private static Icon alignTopIcon		= IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_top.svg;9x7" );
	private static Icon alignBottomIcon	   	= IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_bottom.svg;9x7" );
	private static Icon alignVCenterIcon	= IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_vcenter.svg;9x10" );
	private static Icon alignVFillIcon		= IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_vfill.svg;9x9" );
	private static Icon alignBaselineIcon	= IconLoader.loadIcon( "com/garvodor/designer/resources/header/align_baseline.svg;9x7" );
	private static Icon vGrowIcon			= IconLoader.loadIcon( "com/garvodor/designer/resources/header/vgrow.svg;9x8" );

	@Override
	protected HoverComponent createCellPopup() {
		return new HeaderPopup( false );
	}

	@Override
	public String getToolTipText() {
		DimConstraint dc = (DimConstraint) getGridInfo().getConstraint();
		return ConstraintFactory.formatToolTip( ConstraintFactory.getConstraintText( dc, false ));
	}

	@Override
	protected void updateIcons() {
		DimConstraint dc  = (DimConstraint) getGridInfo().getConstraint();
		UnitValue align = dc.getAlignOrDefault( false );
		// Fill wins over alignment, so a filled constraint always shows the fill icon. The
		// alignment is compared by reference to the IDEUtil constants, and any other value leaves
		// no top icon.
		if( dc.isFill() ) {
			topIcon = alignVFillIcon;
		} else if( align == IDEUtil.TOP ) {
			topIcon = alignTopIcon;
		} else if( align == IDEUtil.BOTTOM ) {
			topIcon = alignBottomIcon;
		} else if( align == IDEUtil.CENTER ) {
			topIcon = alignVCenterIcon;
		} else if( align == IDEUtil.BASELINE_IDENTITY ) {
			topIcon = alignBaselineIcon;
		} else {
			topIcon = null;
		}

		// The grow icon appears only for a non-null, nonzero grow weight. A weight of 0 looks the
		// same as no grow.
		bottomIcon = (dc.getGrow() != null && dc.getGrow().floatValue() != 0)
			? vGrowIcon
			: null;
	}

	@Override
	protected void paintCell( Graphics g ) {
		int w = getWidth();
		int h = getHeight()-1;

		DesignGridModel grid = ((ContainerBase)getModel()).getIdeGrid();
		// y2 is the laid-out size and y3 the preferred size. For example, with h=40, y2=25 and
		// y3=30, the preferred size is larger, so the area from 30 to 40 gets the extra-space
		// color. With y3=20 and y2=25, the area from 25 to 40 gets the free-space color.
		int y2 = grid.getLayoutSize( getCellIndex() );
		int y3 = grid.getPreferredLayoutSize( getCellIndex() );

		// fill the area below the used size
		if( y2 < h || y3 < h ) {
			boolean ascent = (y3 > y2);
			int y = ascent ? y3 : y2;
			// Clamping to 1 keeps the top border line from being painted over.
			if( y < 1 )
				y = 1;
			g.setColor( ascent ? UIColors.getHeaderExtraSpaceColor() : UIColors.getHeaderFreeSpaceColor() );
			g.fillRect( 0, y, w, h - y );
		}

		// Icons and the index are painted after the shading, so they stay on top of it.
		super.paintCell( g );
	}
}
