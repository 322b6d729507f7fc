/*
 * Computes drop positions for containers whose children sit in rows, and draws the insertion bar
 * and cell outlines while dragging. Child bounds are grouped into rows, each row is given one top
 * and height, and gaps are shared out between neighbouring cells and rows, so the cells meet
 * without holes. resolveDropTarget maps the mouse point to an insertion index over these cells,
 * and resolveInsertTarget takes the index from the drop event. Both build the indicator from that
 * index. Subclasses supply the cell gap, the fixed gap and the stretch flag through the protected
 * hooks.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

/**
 * Base class for drop handlers that place components in rows of cells.
 */
public abstract class AbstractRowDropHandler
	extends ComponentSupport
{
	@Override
	public DropResult resolveDropTarget( DragEvent dragEvent ) {
		Point pt = dragEvent.getLocation();
		Rectangle[] rectangles = computeCellBounds();
		int index = findIndex( pt, rectangles );
		Rectangle indicatorBounds = computeIndicator( index, rectangles );
		return new DropResult( null, index, indicatorBounds, GeometryText.describeIndex( index ) );
	}

	@Override
	public DropResult resolveInsertTarget( DropEvent dropEvent ) {
		int index = dropEvent.getIndex();
		// A negative index means append, so it becomes the model's component count and the bar is
		// drawn after the last cell.
		if( index < 0 )
			index = getContainer().getComponentCount();

		Rectangle indicatorBounds = computeIndicator( index, computeCellBounds() );
		return new DropResult( null, index, indicatorBounds, GeometryText.describeIndex( index ) );
	}

	@Override
	public Figure createSelection( Point offset, boolean insert ) {
		// InsertionFeedback reads the last cell of the array, so it needs at least one child.
		if( getView().getComponentCount() == 0 )
			return null; // no feedback for empty containers
		return new InsertionFeedback( this, offset, computeCellBounds() );
	}

	@Override
	public boolean updateSelection( Figure feedback, Point offset ) {
		if( getView().getComponentCount() == 0 )
			return false; // no feedback for empty containers

		if( feedback instanceof InsertionFeedback )
			((InsertionFeedback)feedback).update( offset, computeCellBounds() );

		return true;
	}

	/**
	 * Only the half of the cell holding the point counts; with a cell at x=10, width=40, the
	 * midpoint is 30, so x=20 gives i when horizontal and i+1 otherwise. A point in no cell yields
	 * the index past the last cell.
	 */
	private int findIndex( Point pt, Rectangle[] rectangles ) {
		// if container is empty, there is just one drop location
		if( getView().getComponentCount() == 0 )
			return 0;

		boolean horizontal = isContainerLocked();

		for( int i = 0; i < rectangles.length; i++ ) {
			Rectangle r = rectangles[i];
			if( r.contains( pt ) ) {
				if( horizontal )
					return (pt.x < r.x + r.width / 2) ? i : i + 1;
				else
					return (pt.x < r.x + r.width / 2) ? i + 1 : i;
			}
		}
		return rectangles.length;
	}

	private Rectangle computeIndicator( int index, Rectangle[] rectangles ) {
		ContainerNode container = getView();

		// An empty container gets a bar filling its whole inner area, inside the insets.
		if( container.getComponentCount() == 0 ) {
			Insets insets = containerInsets();
			return new Rectangle( insets.left, insets.top,
				container.getWidth() - insets.left - insets.right,
				container.getHeight() - insets.top - insets.bottom );
		}

		boolean horizontal = isContainerLocked();
        // A bar width of 8 is centred on a cell edge, so it starts 4 pixels before that edge.
        int indicatorWidth = UIScaler.scale( 8 );

		Rectangle r;
		// An index inside the array marks an edge of that cell; any other index, including a
		// negative one, marks the trailing edge of the last cell.
		if( index >= 0 && index < rectangles.length ) {
			r = rectangles[index];
			return new Rectangle(
				r.x + (horizontal ? 0 : r.width) - indicatorWidth / 2,
				r.y,
				indicatorWidth,
				r.height );
		} else {
			r = rectangles[rectangles.length - 1];
			return new Rectangle(
				r.x + (horizontal ? r.width : 0) - indicatorWidth / 2,
				r.y,
				indicatorWidth,
				r.height );
		}
	}

	/**
	 * A child starts a new row when its top is at or below the current row's bottom; children at
	 * y=0 h=20 and y=5 h=10 share a row, and one at y=25 starts the next. The child rectangles are
	 * stretched in place and returned in child order.
	 */
	private Rectangle[] computeCellBounds() {
		ContainerNode container = getView();
		int cellGap = getCellGap();
		int fixedGap = getFixedGap();
		int count = container.getComponentCount();
		Rectangle[] rectangles = new Rectangle[count];

		int start = 0;
		int top = 0;
		int height = 0;
		int bottom = 0;

		for( int i = 0; i < count; i++ ) {
			Rectangle r = container.getChild( i ).getBounds();
			rectangles[i] = r;

			if( i == 0 ) {
				top = r.y;
				height = r.height;
				bottom = r.y + r.height;
			} else if( r.y >= bottom ) {
				// start a new row

				// stretch cells in previous row
				stretchCells( rectangles, start, i - 1, top, height, cellGap, fixedGap );

				// start new row
				start = i;
				top = r.y;
				height = r.height;
				bottom = r.y + r.height;
			} else {
				// continue current row
				top = Math.min( r.y, top );
				// The row height is the tallest child's height, measured from the row's smallest
				// top.
				height = Math.max( r.height, height );
				bottom = Math.max( r.y + r.height, bottom );
			}
		}

		// stretch last row
		stretchCells( rectangles, start, count - 1, top, height, cellGap, fixedGap );

		return rectangles;
	}

	/**
	 * A fixed gap of 5 splits as 2 above and 3 below. Each row except the first grows upward by
	 * the top part, and each row except the last grows downward by the bottom part, so
	 * neighbouring rows meet. With stretching on, the outer edges of the first and last rows grow
	 * by the whole gap.
	 */
	private void stretchCells( Rectangle[] rectangles, int startIndex, int endIndex, int y, int height, int cellGap,
		int fixedGap )
	{
		boolean stretchEnabled = isStretchEnabled();
		boolean horizontal = isContainerLocked();

		int cellGapLeft = cellGap / 2;
		int cellGapRight = cellGap - cellGapLeft;

		int fixedGapTop = fixedGap / 2;
		int fixedGapBottom = fixedGap - fixedGapTop;

		if( startIndex > 0 ) {
			// add fixed gap above cells except for first row
			y -= fixedGapTop;
			height += fixedGapTop;
		} else if( stretchEnabled ) {
			// stretch first row
			y -= fixedGap;
			height += fixedGap;
		}

		if( endIndex < rectangles.length - 1 ) {
			// add fixed gap below cells except for last row
			height += fixedGapBottom;
		} else if( stretchEnabled ) {
			// stretch last row
			height += fixedGap;
		}

		for( int i = startIndex; i <= endIndex; i++ ) {
			Rectangle r = rectangles[i];

			r.y = y;
			r.height = height;

			// The horizontal flag swaps which end of the row counts as the leading cell, so cell
			// gaps are split the same way from either end.
			if( horizontal ? i > startIndex : i < endIndex ) {
				// add cell gap between cells
				r.x -= cellGapLeft;
				r.width += cellGapLeft;
			} else if( stretchEnabled ) {
				// stretch first and last cell
				r.x -= cellGap;
				r.width += cellGap;
			}

			if( horizontal ? i < endIndex : i > startIndex ) {
				// add cell gap between cells
				r.width += cellGapRight;
			} else if( stretchEnabled ) {
				// stretch first and last cell
				r.width += cellGap;
			}
		}
	}

	protected Insets containerInsets() {
		return getView().getInsets();
	}

	/**
	 * The three hooks default to no gaps and no stretching, which leaves the child bounds
	 * unchanged apart from row alignment.
	 */
	protected int getCellGap() {
		return 0;
	}

	protected int getFixedGap() {
		return 0;
	}

	protected boolean isStretchEnabled() {
		return false;
	}

	@Override
	public ComponentTraversalBase createIndicator() {
		return new ComponentNavigator( () -> NodeFactory.unwrapContainer( getView() ) );
	}

	@Override
	public ActionGroup getActions( FormComponent[] selection, int relatedIndex ) {
		DesignContext context = getDesigner().getDesigner();
		return new ActionGroup( new Action[] {
			context.getAction( "move-up", selection ),
			context.getAction( "move-down", selection ),
		} );
	}

	/**
	 * Builds a one-row grid with one column per component, at least one column, and places
	 * component i at column i, row 0, with span 1x1.
	 */
	protected static GridModel createLayout( FormContainer container ) {
		FormComponent[] components = container.getComponents();
		GridAxisCell[] columns = new GridAxisCell[Math.max( components.length, 1 )];
		for( int i = 0; i < columns.length; i++ )
			columns[i] = new GridAxisCell();

		GridAxisCell[] rows = new GridAxisCell[] { new GridAxisCell() };

		CellLayoutData[] cellStates = new CellLayoutData[components.length];
		for( int i = 0; i < cellStates.length; i++ )
			cellStates[i] = new CellLayoutData( i, 0, 1, 1 );

		return new GridModel( columns, rows, 0, 0, components, cellStates );
	}
}
