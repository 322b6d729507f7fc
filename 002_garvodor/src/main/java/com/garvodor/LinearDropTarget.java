package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

/**
 * Drop target support for layouts that arrange components in rows.
 */
public abstract
class LinearDropTarget
	extends ActionContext2
{
	@Override
	public DropResult dropResultAt( PointConstraint point ) {
		// A component's left half drops before it and its right half after it. A point outside
		// every rectangle appends at the end.
		Point pt = point.getPoint();
		Rectangle[] rowsBounds = computeRowRectangles();
		int index = findDropIndex( pt, rowsBounds );
		Rectangle indicatorBounds = indicatorBounds( index, rowsBounds );

		return new DropResult( null, index, indicatorBounds, GeometryText.describeIndex( index ) );
	}

	@Override
	public DropResult dropResultAt( DropRequest request ) {
		// Get the index in this target container.
		int index = request.getIndex();
		// A negative request index means append after the last child.
		if( index < 0 )
			index = getContainer().getComponentCount();

		// Compute the indicator bounds.
		Rectangle indicatorBounds = indicatorBounds( index, computeRowRectangles() );

		return new DropResult( null, index, indicatorBounds, GeometryText.describeIndex( index ) );
	}

	@Override
	public Backdrop createBackdrop( Point absPt, boolean firstOverlay ) {
		// An empty container draws no overlay.
		if( getFormContainer().getComponentCount() == 0 )
			return null; // target will not accept drop anywhere -> no overlay

		return new RectanglesOverlay( absPt, computeRowRectangles() );
	}

	@Override
	public boolean updateBackdrop( Backdrop backdrop, Point absPt ) {
		if( getFormContainer().getComponentCount() == 0 )
			return false;

		if( backdrop instanceof RectanglesOverlay )
			((RectanglesOverlay)backdrop).setRectangles( absPt, computeRowRectangles() );
		return true;
	}

	/**
	 * Example: bounds x=10, width=40 puts the midpoint at 30. A left-to-right point at x=25
	 * returns i, and one at x=35 returns i+1. Right-to-left swaps these.
	 */
	private int findDropIndex( Point pt, Rectangle[] rowsBounds ) {
		if( getFormContainer().getComponentCount() == 0 )
			return 0;
		boolean isLeftToRight = isLeftToRight();
		for( int i = 0; i < rowsBounds.length; i++ ) {
			Rectangle bounds = rowsBounds[i];
			if( bounds.contains( pt ) ) {
				return isLeftToRight
					? (pt.x < bounds.x + bounds.width / 2 ? i : i + 1)
					: (pt.x < bounds.x + bounds.width / 2 ? i + 1 : i);
			}
		}

		return rowsBounds.length;
	}

	private Rectangle indicatorBounds( int index, Rectangle[] rowsBounds ) {
		FormContainer2 container = getFormContainer();
		// With no children, the indicator fills the area inside the insets.
		if( container.getComponentCount() == 0 ) {
			// no children yet -> show rectangle for whole container
			Insets insets = getContainerInsets();
			return new Rectangle( insets.left, insets.top,
								  container.getWidth() - insets.left - insets.right,
								  container.getHeight() - insets.top - insets.bottom );
		}

		boolean isLeftToRight = isLeftToRight();
		// The indicator is a scaled 8 px bar centered on an edge. An index past the end marks the
		// trailing edge of the last rectangle; otherwise it marks the leading edge of the
		// rectangle at index.
		int w = UIScaler.scale2( 8 );
		if( index < 0 || index >= rowsBounds.length ) {
			Rectangle bounds = rowsBounds[rowsBounds.length - 1];
			if( isLeftToRight )
				return new Rectangle( bounds.x + bounds.width - w / 2, bounds.y, w, bounds.height );
			else
				return new Rectangle( bounds.x - w / 2, bounds.y, w, bounds.height );
		} else {
			Rectangle bounds = rowsBounds[index];
			if( isLeftToRight )
				return new Rectangle( bounds.x - w / 2, bounds.y, w, bounds.height );
			else
				return new Rectangle( bounds.x + bounds.width - w / 2, bounds.y, w, bounds.height );
		}
	}

	/**
	 * Compute for each component the rectangle where a component placed before, at,
	 * or after the component would be at same row/column as the component itself.
	 */
	private Rectangle[] computeRowRectangles() {
		FormContainer2 container = getFormContainer();
		int leadingGap = getLeadingGap();
		int trailingGap = getTrailingGap();
		int componentCount = container.getComponentCount();
		Rectangle[] rectangles = new Rectangle[componentCount];

		int rowBegin = 0;
		int rowY = 0;
		int rowH = 0;
		int rowMax = 0;
		// Children are scanned in container order. A child starts a new row when its top is at or
		// below the bottom of the current row; otherwise it joins that row.
		for( int i = 0; i < componentCount; i++ ) {
			Rectangle bounds = container.getFormComponent( i ).getBounds();
			rectangles[i] = bounds;
			if( i == 0 ) {
				rowY = bounds.y;
				rowH = bounds.height;
				rowMax = bounds.y + bounds.height;
			} else if( bounds.y >= rowMax ) {
				// new row/column begins -> end previous row
				layoutRow( rectangles, rowBegin, i - 1, rowY, rowH, leadingGap, trailingGap );

				// begin new row
				rowBegin = i;
				rowY = bounds.y;
				rowH = bounds.height;
				rowMax = bounds.y + bounds.height;
			} else {
				// component belongs to current row: min(y), max(height)
				rowY = Math.min( bounds.y, rowY );
				rowH = Math.max( bounds.height, rowH );
				rowMax = Math.max( bounds.y + bounds.height, rowMax );
			}
		}

		// end last row
		layoutRow( rectangles, rowBegin, componentCount - 1, rowY, rowH, leadingGap, trailingGap );

		return rectangles;
	}

	private void layoutRow( Rectangle[] rectangles, int begin, int end, int y, int height, int leadingGap, int trailingGap ) {
		// Adapt rectangles to overlay a full row -> extend height and position leading/trailing gaps.
		//   - gaps between rows/components are evenly distributed over both neighbors
		//   - if no preceding/following row at begin/end, use full gap size if enabled

		boolean isGapEnabled = isSpacingEnabled();
		boolean isLeftToRight = isLeftToRight();
		// Inner gaps are split between neighbors. With leadingGap=5, the later component extends
		// back by 2 and the earlier one forward by 3, covering all 5 px. Outer edges get the full
		// gap only when spacing is enabled.
		int lead1 = leadingGap / 2;
		int lead2 = leadingGap - lead1;
		int trail1 = trailingGap / 2;
		int trail2 = trailingGap - trail1;

		if( begin > 0 ) {
			y -= trail1;
			height += trail1;
		} else if( isGapEnabled ) {
			y -= trailingGap;
			height += trailingGap;
		}
		if( end < rectangles.length - 1 )
			height += trail2;
		else if( isGapEnabled )
			height += trailingGap;

		for( int i = begin; i <= end; i++ ) {
			Rectangle bounds = rectangles[i];
			bounds.y = y;
			bounds.height = height;

			// Which end counts as leading flips with component orientation.
			if( isLeftToRight ? i > begin : i < end ) {
				bounds.x -= lead1;
				bounds.width += lead1;
			} else if( isGapEnabled ) {
				bounds.x -= leadingGap;
				bounds.width += leadingGap;
			}
			if( isLeftToRight ? i < end : i > begin )
				bounds.width += lead2;
			else if( isGapEnabled )
				bounds.width += leadingGap;
		}
	}

	/**
	 * Return the container's insets.
	 */
	protected Insets getContainerInsets() {
		return getFormContainer().getInsets();
	}

	/**
	 * Return the horizontal gap between components.
	 */
	protected int getLeadingGap() {
		return 0;
	}

	/**
	 * Return the vertical gap between rows.
	 */
	protected int getTrailingGap() {
		return 0;
	}

	/**
	 * Return whether gaps are also added at the outer edges of the rows.
	 */
	protected boolean isSpacingEnabled() {
		return false;
	}

	//---- BaseComponentPanel -------------------------------------------------

	@Override
	public ComponentTraversalBase createTraversal() {
		return new ContainerBoundsLayout( this );
	}

	@Override
	public ActionGroup createActions( FormComponent[] components, int index ) {
		DesignContext designer = getDesignerContext().getDesigner();
		return new ActionGroup( new Action[] {
			designer.createAction( "move-up", components ),
			designer.createAction( "move-down", components )
		} );
	}

	protected static BoxLayoutInfo createGridLayout( FormContainer container ) {
		FormComponent[] comps = container.getComponents();
		// There is always at least one column, even with no components. Each component gets its
		// own column in the single row, spanning 1x1.
		LayoutConstraints[] cols = new LayoutConstraints[Math.max( comps.length, 1 )];
		for( int i = 0; i < cols.length; i++ )
			cols[i] = new LayoutConstraints();
		LayoutConstraints[] rows = new LayoutConstraints[1];
		rows[0] = new LayoutConstraints();
		CellLayoutData[] cells = new CellLayoutData[comps.length];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = new CellLayoutData( i, 0, 1, 1 );
		return new BoxLayoutInfo( cols, rows, 0, 0, comps, cells );
	}
}
