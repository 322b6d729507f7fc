package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * A container's layout described as a grid: the column and row specifications, the gaps, and
 * for each component its cell. Layout supports describe their layout this way so that it can be
 * converted to a grid layout.
 */
public class BoxLayoutInfo
{
	public final LayoutConstraints[] columns;
	public final LayoutConstraints[] rows;
	public int hGap;
	public int vGap;
	public final FormComponent[] components;
	/**
	 * The cell of each component, in the order of {@link #components}; null for a component
	 * that has no cell.
	 */
	public final CellLayoutData[] cells;

	public BoxLayoutInfo( LayoutConstraints[] columns, LayoutConstraints[] rows, int hGap, int vGap,
		FormComponent[] components, CellLayoutData[] cells )
	{
		this.columns = columns;
		this.rows = rows;
		this.hGap = hGap;
		this.vGap = vGap;
		this.components = components;
		this.cells = cells;
	}

	//---- layouts of the layout supports ---------------------------------------

	/**
	 * The layout of a container whose components are arranged in one row (horizontal) or in
	 * one column: a cell per component along the layout axis, and one line across it that takes
	 * the extra space.
	 */
	public static BoxLayoutInfo createLayoutInfo( FormContainer container, boolean horizontal ) {
		FormComponent[] components = container.getComponents();

		LayoutConstraints[] lines = new LayoutConstraints[Math.max( components.length, 1 )];
		for( int i = 0; i < lines.length; i++ )
			lines[i] = new LayoutConstraints();
		LayoutConstraints[] across = { new LayoutConstraints( 1.0 ) };

		// components are vertically centered in a row, left aligned in a column
		across[0].defaultAlignment = horizontal
			? LayoutConstraints.ALIGN_MIDDLE
			: LayoutConstraints.ALIGN_LEFT;

		CellLayoutData[] cells = new CellLayoutData[components.length];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = new CellLayoutData( horizontal ? i : 0, horizontal ? 0 : i, 1, 1 );

		return horizontal
			? new BoxLayoutInfo( lines, across, 0, 0, components, cells )
			: new BoxLayoutInfo( across, lines, 0, 0, components, cells );
	}

	/**
	 * The layout of a container with a center and four edge positions (e.g. BorderLayout).
	 * The given array holds the component at each position: center, top, bottom, left, right
	 * (null for an empty position). The top and bottom components span all columns; the center
	 * takes the extra space.
	 */
	public static BoxLayoutInfo createLayoutInfo( FormContainer container, FormComponent[] positionComponents ) {
		FormComponent center = positionComponents[0];
		FormComponent top = positionComponents[1];
		FormComponent bottom = positionComponents[2];
		FormComponent left = positionComponents[3];
		FormComponent right = positionComponents[4];

		int columnCount = 1 + (left != null ? 1 : 0) + (right != null ? 1 : 0);
		int rowCount = 1 + (top != null ? 1 : 0) + (bottom != null ? 1 : 0);

		LayoutConstraints[] rows = new LayoutConstraints[rowCount];
		int index = 0;
		if( top != null )
			rows[index++] = new LayoutConstraints();
		rows[index++] = new LayoutConstraints( 1.0 );
		if( bottom != null )
			rows[index] = new LayoutConstraints();

		LayoutConstraints[] columns = new LayoutConstraints[columnCount];
		index = 0;
		if( left != null )
			columns[index++] = new LayoutConstraints();
		columns[index++] = new LayoutConstraints( 1.0 );
		if( right != null )
			columns[index] = new LayoutConstraints();

		int centerColumn = (left != null) ? 1 : 0;
		int centerRow = (top != null) ? 1 : 0;

		FormComponent[] components = container.getComponents();
		CellLayoutData[] cells = new CellLayoutData[components.length];
		for( int i = 0; i < components.length; i++ ) {
			FormComponent component = components[i];
			if( component == top )
				cells[i] = new CellLayoutData( 0, 0, columnCount, 1 );
			else if( component == bottom )
				cells[i] = new CellLayoutData( 0, rowCount - 1, columnCount, 1 );
			else if( component == left )
				cells[i] = new CellLayoutData( 0, centerRow, 1, 1 );
			else if( component == right )
				cells[i] = new CellLayoutData( columnCount - 1, centerRow, 1, 1 );
			else if( component == center )
				cells[i] = new CellLayoutData( centerColumn, centerRow, 1, 1 );
		}
		return new BoxLayoutInfo( columns, rows, 0, 0, components, cells );
	}
}
