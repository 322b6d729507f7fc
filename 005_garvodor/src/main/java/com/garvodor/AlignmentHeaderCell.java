/*
 * Header cell for one grid column. Its label shows the size of the column's DimConstraint, and its
 * icon is chosen from the constraint's fill flag and alignment, with a separate overlay icon when
 * the column grows. It also shades part of the header strip using the fill range that the designer
 * view's GridMetrics reports for this handle's index. The constraint always comes from
 * getModel().getValue() cast to DimConstraint, so the model must hold one.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.Icon;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

class AlignmentHeaderCell
	extends ColumnHandle
{
	/**
	 * Loaded once when the class initializes and shared by all instances; updateIcon only assigns
	 * one of these references to icon or overlayIcon.
	 */
	private static Icon leftIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#0_7x9" );
	private static Icon rightIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#1_7x9" );
	private static Icon centerIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#2_10x9" );
	private static Icon leadingIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#5_8x9" );
	private static Icon trailingIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#6_8x9" );
	private static Icon labelIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#7_10x9" );
	private static Icon fillIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#3_9x9" );
	private static Icon growIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/header/columns.png#4_8x9" );

	@Override
	protected DesignerCell createCell() {
		// Cells of this handle are GapCells built with true, the same flag GapCell passes on to
		// its superclass for columns.
		return new GapCell( true );
	}

	@Override
	public String getLabel() {
		// The model value must be a DimConstraint, or this cast throws ClassCastException.
		return UnitValueConverter.formatSize( UnitValueConverter.sizeOf( (DimConstraint) getModel().getValue(), true ) );
	}

	@Override
	protected void updateIcon() {
		DimConstraint dimCC = (DimConstraint) getModel().getValue();

		UnitValue al = dimCC.getAlignOrDefault( true );
		// Fill wins over any alignment. Otherwise the default-resolved alignment is compared by
		// identity with the IDEUtil constants, and a value matching none of them leaves no icon.
		if( dimCC.isFill() )
			icon = fillIcon;
		else if( al == IDEUtil.LEFT )
			icon = leftIcon;
		else if( al == IDEUtil.RIGHT )
			icon = rightIcon;
		else if( al == IDEUtil.CENTER )
			icon = centerIcon;
		else if( al == IDEUtil.LEADING )
			icon = leadingIcon;
		else if( al == IDEUtil.TRAILING )
			icon = trailingIcon;
		else if( al == IDEUtil.LABEL )
			icon = labelIcon;
		else
			icon = null;

		// The grow overlay depends only on a non-null, non-zero grow weight and is drawn whatever
		// the base icon is.
		overlayIcon = (dimCC.getGrow() != null && dimCC.getGrow().floatValue() != 0) ? growIcon : null;
	}

	@Override
	protected void paintBars( Graphics g ) {
		// The last pixel column of the handle is left out of the shaded area.
		int width = super.getHandleWidth() - 1;
		int height = super.getHandleHeight();

		GridMetrics gridMetrics = ((DesignerView)getDesignerView()).getGridMetrics();
		int fillBegin = gridMetrics.getFillBegin( getIndex() );
		int fillEnd = gridMetrics.getFillEnd( getIndex() );

		// Shading starts at the larger of the two fill offsets and runs to width. Example: width
		// 50, fillBegin 10, fillEnd 30 gives trailing = true, leftBegin = 30, and a 20-pixel rect
		// in the trailing fill color.
		if( fillBegin < width || fillEnd < width ) {
			// paint alignment gap
			boolean trailing = fillEnd > fillBegin;
			int leftBegin = trailing ? fillEnd : fillBegin;
			// Clamping to 1 keeps the leftmost pixel column unshaded even when both offsets are 0.
			if( leftBegin < 1 )
				leftBegin = 1;
			g.setColor( trailing
				? ColorScheme.getTrailingFillColor()
				: ColorScheme.getLeadingFillColor() );
			g.fillRect( leftBegin, 0, width - leftBegin, height );
		}

		// The superclass bars are painted after the shading, so they draw on top of it.
		super.paintBars( g );
	}
}
