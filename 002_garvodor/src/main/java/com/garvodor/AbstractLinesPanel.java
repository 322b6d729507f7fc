package com.garvodor;

import java.awt.Point;
import java.lang.reflect.Constructor;

/**
 * Panel that holds line components for the columns or rows of a grid.
 *
 */
public abstract class AbstractLinesPanel
	extends ElementHandle
{
	/** the grid */
	protected GridModel2 grid;

	/** class used for creating line components per column or row */
	private final Class<? extends PaintableCell> lineClass;

	/** line component for the (outer) leading line (before first column or row) */
	protected OuterLine leadingLine;

	/** line component for the (outer) trailing line (after last column or row) */
	protected OuterLine trailingLine;

	/**
	 * Creates the line components.
	 */
	protected AbstractLinesPanel( GridModel2 grid,
		Class<? extends PaintableCell> lineClass )
	{
		super();

		this.grid = grid;
		this.lineClass = lineClass;

		// create leading line (before first column or row)
		leadingLine = createLeadingLine();
		leadingLine.setColumnMode( isColumnMode() );
		// The outer lines use indices outside any real column or row index, so they never match an
		// inner line's index.
		leadingLine.setLineIndex( Integer.MIN_VALUE );

		// create trailing line (after last column or row)
		trailingLine = createTrailingLine();
		trailingLine.setColumnMode( isColumnMode() );
		trailingLine.setLineIndex( Integer.MAX_VALUE );

		// The inner lines are added before the outer lines, so the outer lines come last among the
		// children.
		createLines();

		addChild( leadingLine );
		addChild( trailingLine );
	}

	abstract boolean isColumnMode();

	/**
	 * Creates line components per column or row.
	 */
	private void createLines()
	{
		// create components for columns or rows
		int start = grid.getStartIndex();
		if( isColumnMode() )
		{
			int count = grid.getColumnCount();
			for( int c = 0; c < count; c++ )
			{
				LayoutCalculator lineComp = createColumnLine();
				// Indices start at the grid's start index: start 1 with 3 columns gives 1, 2, 3.
				lineComp.setLineIndex( start + c );
				lineComp.setSpec( grid.getColumnSpec( start + c ) );
				addChild( lineComp );
			}
		}
		else
		{
			int count = grid.getRowCount();
			for( int r = 0; r < count; r++ )
			{
				HeaderCell lineComp = createRowLine();
				lineComp.setLineIndex( start + r );
				lineComp.setSpec( grid.getRowSpec( start + r ) );
				addChild( lineComp );
			}
		}
	}

	/**
	 * Refreshes inner (column/row) line components.
	 * Do not recreate outer lines (leading and trailing).
	 */
	public void rebuildLines()
	{
		// The outer lines are detached and re-added after createLines, which keeps them after the
		// new inner lines.
		removeChild( trailingLine );
		removeChild( leadingLine );

		// remove all lines, but only instances of "lineClass"
		// and remove starting from end so that all instances are removed
		for( int i = getChildCount() - 1; i >= 0; i-- )
		{
			if( getChild( i ) instanceof PaintableCell )
				remove( i );
		}

		createLines();

		// attach leading and trailing lines (reuse old components)
		addChild( leadingLine );
		addChild( trailingLine );

		validate();
	}

	public GridModel2 getGrid()
	{
		return grid;
	}

	/**
	 * Creates a component for a column.
	 */
	protected LayoutCalculator createColumnLine()
	{
		// Falls back to the default class when lineClass is null or cannot be instantiated.
		LayoutCalculator lineComp = (LayoutCalculator) newLineInstance();
		if( lineComp != null )
			return lineComp;

		return new LayoutCalculator();
	}

	/**
	 * Creates a component for a row.
	 */
	protected HeaderCell createRowLine()
	{
		HeaderCell lineComp = (HeaderCell) newLineInstance();
		if( lineComp != null )
			return lineComp;

		return new HeaderCell();
	}

	/**
	 * Creates an instance of class {@link #lineClass}.
	 */
	private PaintableCell newLineInstance()
	{
		if( lineClass == null )
			return null;

		try
		{
			// setAccessible allows a non-public no-arg constructor. Any failure is logged and
			// returns null, so the caller uses its default.
			Constructor cons = lineClass.getDeclaredConstructor();
			cons.setAccessible( true );
			return (PaintableCell) cons.newInstance();
		}
		catch( Exception ex )
		{
			Logger2.DEFAULT.log( ex );
			return null;
		}
	}

	/**
	 * Creates a component for the leading line.
	 */
	protected OuterLine createLeadingLine()
	{
		return new OuterLine();
	}

	/**
	 * Creates a component for the trailing line.
	 */
	protected OuterLine createTrailingLine()
	{
		return new OuterLine();
	}

	public int getLineCount()
	{
		return getHandler().getItems().getCount();
	}

	public PaintableCell[] getLines()
	{
		return StringUtils2.filter(
			getHandler().getItems().getAll(), PaintableCell.class );
	}

	public HoverComponent[] getLineWrappers()
	{
		return StringUtils2.filter(
			getHandler().getItems().getAll(), HoverComponent.class );
	}

	public int[] getLineIndices()
	{
		return lineIndices( getLines() );
	}

	public int[] getWrapperIndices()
	{
		return wrapperIndices( getLineWrappers() );
	}

	/**
	 * Returns the column or row line indices for passed line components.
	 */
	public static int[] lineIndices( PaintableCell[] lines )
	{
		int[] is = new int[lines.length];
		for( int i = 0; i < lines.length; i++ )
			is[i] = lines[i].getLineIndex();
		return is;
	}

	/**
	 * Returns the column or row line indices for passed line components.
	 */
	public static int[] wrapperIndices( HoverComponent[] wrappers )
	{
		int[] is = new int[wrappers.length];
		for( int i = 0; i < wrappers.length; i++ )
			is[i] = wrappers[i].getLine().getLineIndex();
		return is;
	}

	/**
	 * Passes the line component with the given index to the handler's items.
	 *
	 * @param lineIndex  the index of the column or row
	 */
	public void removeLine( int lineIndex )
	{
		// Removes only the first matching line; if no line matches, nothing happens.
		int count = getChildCount();
		for( int i = 0; i < count; i++ )
		{
			HandleComponent comp = getChild( i );
			if( !(comp instanceof PaintableCell) )
				continue;

			PaintableCell line = (PaintableCell) comp;
			if( line.getLineIndex() == lineIndex )
			{
				getHandler().getItems().remove( line );
				break;
			}
		}
	}

	@Override
	public void invalidate()
	{
		super.invalidate();

		// invalidate all components of this panel,
		// including bounds of leading and trailing lines
		int count = getChildCount();
		for( int i = 0; i < count; i++ )
			getChild( i ).invalidate();
	}

	/**
	 * Positions the line components.
	 */
	@Override
	protected void layout()
	{
		// get grid position (on design view)
		Point gridPosition = grid.getDesignView().toViewLocation( grid );

		// get cell bounds in grid
		CellGrid cellBounds = grid.getCellBounds();

		boolean isColumnMode = isColumnMode();
		int width = getWidth();
		int height = getHeight();

		// position leading and trailing line around cell
		if( isColumnMode )
		{
			int x0 = gridPosition.x + cellBounds.getColumnsMin();
			int x1 = x0 + cellBounds.getColumnsSize();

			// The leading line covers 0..x0 and the trailing line covers x1..width. For example,
			// grid x 10, cell x 5, cell width 100 gives 0..15 and 115..width.
			leadingLine.setBounds( 0, 0, x0, height );
			trailingLine.setBounds( x1, 0, width - x1, height );
		}
		else
		{
			int y0 = gridPosition.y + cellBounds.getRowsMin();
			int y1 = y0 + cellBounds.getRowsSize();

			leadingLine.setBounds( 0, 0, width, y0 );
			trailingLine.setBounds( 0, y1, width, height - y1 );
		}

		int endIndex = isColumnMode
			? cellBounds.columnCount : cellBounds.rowCount;

		// position all line components
		int count = getChildCount();
		for( int i = 0; i < count; i++ )
		{
			HandleComponent comp = getChild( i );
			if( !(comp instanceof PaintableCell) )
				continue; // skip leading or trailing line

			int lineIndex = ((PaintableCell)comp).getLineIndex();
			// Only the upper bound is checked. For example, with startIndex 2 and columnCount 3,
			// indices up to 4 are positioned. Lines past the range keep their old bounds.
			if( lineIndex - cellBounds.startIndex < endIndex )
			{
				// position line in row or column
				if( isColumnMode )
				{
					// The extra pixel makes each line overlap its neighbour by one pixel.
					comp.setBounds(
						gridPosition.x + cellBounds.getColumnX( lineIndex ), 0,
						cellBounds.getColumnWidth( lineIndex ) + 1, height );
				}
				else
				{
					comp.setBounds(
						0, gridPosition.y + cellBounds.getRowY( lineIndex ),
						width, cellBounds.getRowHeight( lineIndex ) + 1 );
				}
			}
		}
	}
}
