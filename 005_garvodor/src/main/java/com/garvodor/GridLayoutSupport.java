package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.Action;

/**
 * Support class for {@link java.awt.GridLayout}
 */
public class GridLayoutSupport
	extends ContainerAdapterBase
{
	/**
	 * Property keys shared with GridLayoutOptionsPanel; reads and writes must use the same names.
	 */
	static final String COLUMNS	= "columns";
	static final String ROWS	= "rows";
	static final String HGAP	= "hgap";
	static final String VGAP	= "vgap";

	/**
	 * Built on first call and shared by all instances, including the empty array stored on
	 * failure, so a failed build is never retried.
	 */
	private static PropertyDescriptor[] propertyDescriptors;


	/**
	 * @return LayoutManager class
	 */
	@Override
	public Class<?> getLayoutClass() {
		return GridLayout.class;
	}

	/**
	 * Creates the layout manager instance from the current property values.
	 */
	@Override
	public LayoutNode createLayoutNode( ContainerNode context,
		FormLayoutManager layoutManager )
	{
		// Defaults (0 columns, 1 row, no gaps) must match the descriptor defaults and the null
		// test in getLayoutCode.
		int cols = layoutManager.getPropertyInt( COLUMNS, 0 );
		int rows = layoutManager.getPropertyInt( ROWS, 1 );
		int hgap = layoutManager.getPropertyInt( HGAP, 0 );
		int vgap = layoutManager.getPropertyInt( VGAP, 0 );
		// Rows come before columns here, in GridLayout's constructor order.
		GridLayoutCellCache gridLayout = new GridLayoutCellCache( this,
			rows, cols, hgap, vgap );
		return NodeFactory.wrapLayout( gridLayout );
	}

	//---- drop location support ----------------------------------------------

	/**
	 * @return drop location for the position of <code>location</code> within <code>this</code> layout's container
	 */
	@Override
	public DropResult resolveDropTarget( DragEvent location ) {
		int dropIndex = indexAtPoint( location.getPoint() );
		Rectangle lineBounds = boundsForIndex( dropIndex );
		return new DropResult( null, dropIndex, lineBounds,
			GeometryText.describeIndex( dropIndex ) );
	}

	/**
	 * @return drop location for insert location <code>event</code> within <code>this</code> layout's container
	 */
	@Override
	public DropResult resolveInsertTarget( DropEvent event ) {
		int index = event.getIndex();
		// A negative index means append after the last component.
		if( index < 0 )
			index = getContainer().getComponentCount();

		Rectangle lineBounds = boundsForIndex( index );
		return new DropResult( null, index, lineBounds,
			GeometryText.describeIndex( index ) );
	}

	/**
	 * @return index for the container component at position <code>p</code> in model coordinates
	 */
	private int indexAtPoint( Point p ) {
		CellGrid grid = getGridLayout().computeCellGrid();
		int componentCount = getContainer().getComponentCount();

		// get grid cell at position p
		GridPoint cell = grid.cellAt( p.x, p.y, true );
		// Points outside the grid append at the end.
		if( cell.x < 0 || cell.x >= grid.totalWidth ||
			cell.y < 0 || cell.y >= grid.totalHeight )
			return componentCount;

		Rectangle cellBounds = grid.boundsOf( cell.x, cell.y, 1, 1 );

		int index;
		// With one column, index is the row, and the lower half of a cell inserts after it.
		// Example: 3 rows, point in lower half of row 1 gives 2.
		if( grid.totalWidth == 1 ) {
			// we have only one column -> take vertical position
			index = cell.x * grid.totalHeight + cell.y;
			if( p.y > cellBounds.y + cellBounds.height / 2 )
				index++;
		} else {
			// otherwise (default) take horizontal position
			index = cell.y * grid.totalWidth + cell.x;
			boolean after = (p.x > cellBounds.x + cellBounds.width / 2);
			ComponentOrientation co = getSwingContainer().getComponentOrientation();
			// In right-to-left containers the trailing half of a cell is its left half.
			if( !co.isLeftToRight() )
				after = !after;
			if( after )
				index++;
		}

		// not beyond end
		if( index > componentCount )
			index = componentCount;

		return index;
	}

	/**
	 * @return yet unscaled bounds rectangle for the drag line at index <code>index</code>
	 */
	private Rectangle boundsForIndex( int index ) {
		CellGrid grid = getGridLayout().computeCellGrid();
		int componentCount = getContainer().getComponentCount();
		boolean leftToRight =
			getSwingContainer().getComponentOrientation().isLeftToRight();

		Rectangle lineBounds = null;
		// The line is w wide and centered on a cell edge by subtracting w / 2.
		int w = UIScaler.scale2( 8 );	// width of drag line

		// Three cases: before an existing component, in the first free cell, or after the last
		// cell of a full grid.
		if( index < componentCount ) {
			// we have more components behind -> draw drag line in front of component
			GridPoint cell = new GridPoint(
				index % grid.totalWidth, index / grid.totalWidth );
			Rectangle cellBounds = grid.boundsOf(
				cell.x, cell.y, 1, 1 );
			lineBounds = new Rectangle( cellBounds );
			if( grid.totalWidth == 1 ) {
				// we have only one column -> horizontal drag line
				lineBounds.y -= w / 2;
				lineBounds.height = w;
			} else {
				// otherwise (default) vertical drag line
				if( !leftToRight )
					lineBounds.x += lineBounds.width;
				lineBounds.x -= w/2;
				lineBounds.width = w;
			}
		} else if( componentCount < grid.totalWidth * grid.totalHeight ) {
			// not all grid cells are used
			GridPoint cell = new GridPoint(
				componentCount % grid.totalWidth, componentCount / grid.totalWidth );
			Rectangle cellBounds = grid.boundsOf(
				cell.x, cell.y, 1, 1 );
			lineBounds = cellBounds;
		} else {
			// we are at the end -> draw drag line behind last component
			GridPoint cell = new GridPoint(
				grid.totalWidth - 1, grid.totalHeight - 1 );
			Rectangle cellBounds = grid.boundsOf(
				cell.x, cell.y, 1, 1 );
			lineBounds = cellBounds;
			if( grid.totalWidth == 1 ) {
				// we have only one column -> horizontal drag line
				lineBounds.y += lineBounds.height - w / 2;
				lineBounds.height = w;
			} else {
				// The line goes on the trailing edge, which is the right edge only in
				// left-to-right containers.
				if( leftToRight )
					lineBounds.x += lineBounds.width;
				lineBounds.x -= w / 2;
				lineBounds.width = w;
			}
		}

		return lineBounds;
	}

	@Override
	public Figure createSelection( Point p, boolean offsetFeedback ) {
		CellGrid grid = getGridLayout().computeCellGrid();
		return new GridLines( p, grid );
	}

	@Override
	public boolean updateSelection( Figure feedback, Point p ) {
		if( feedback instanceof GridLines ) {
			GridLines gridLines = (GridLines) feedback;
			// Recomputed on every drag step; the grid cache is reset only by a layout pass.
			CellGrid grid = getGridLayout().computeCellGrid();
			gridLines.setGrid( p, grid );
		}
		// Returns true even when feedback is not GridLines.
		return true;
	}

	private GridLayoutCellCache getGridLayout() {
		return (GridLayoutCellCache) getSwingLayout();
	}

	@Override
	public ComponentTraversalBase createIndicator() {
		return new ComponentNavigator( this::getSwingContainer );
	}

	@Override
	public LayoutSaver createLayoutSaver( FormProject project ) {
		return new GridLayoutPanel();
	}

	/**
	 * Get the move up and move down actions for <code>selectedComponents</code>.
	 *
	 * @param selectedComponents	array with selected components within the container
	 * @return ActionGroup with available actions for given selected components
	 */
	@Override
	public ActionGroup getActions( FormComponent[] selectedComponents,
		int availableActions )
	{
		DesignContext context = getDesigner().getDesigner();
		if( !AbstractSequenceHandler.isParentOf( this, context, selectedComponents ) )
			return null;
		return new ActionGroup( new Action[] {
			context.getAction( "move-up", selectedComponents ),
			context.getAction( "move-down", selectedComponents ),
		} );
	}

	/**
	 * @return property descriptors
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if( propertyDescriptors != null )
			return propertyDescriptors;

		try {
			// number of columns
			DefaultPropertyDescriptor propColumns = new DefaultPropertyDescriptor( COLUMNS, GridLayout.class );
			propColumns.setDisplayName( "columns" );
			propColumns.setDefaultValue( Integer.valueOf( 0 ) );

			// number of rows
			DefaultPropertyDescriptor propRows = new DefaultPropertyDescriptor( ROWS, GridLayout.class );
			propRows.setDisplayName( "rows" );
			propRows.setDefaultValue( Integer.valueOf( 1 ) );

			// hgap
			DefaultPropertyDescriptor propHgap = new DefaultPropertyDescriptor( HGAP, GridLayout.class );
			propHgap.setDisplayName( "horizontal gap" );
			propHgap.setDefaultValue( Integer.valueOf( 0 ) );

			// vgap
			DefaultPropertyDescriptor propVgap = new DefaultPropertyDescriptor( VGAP, GridLayout.class );
			propVgap.setDisplayName( "vertical gap" );
			propVgap.setDefaultValue( Integer.valueOf( 0 ) );

			propertyDescriptors = new PropertyDescriptor[] {
				propColumns,
				propRows,
				propHgap,
				propVgap
			};
		} catch( IntrospectionException ex ) {
			propertyDescriptors = new PropertyDescriptor[0];
		}

		return propertyDescriptors;
	}

	/**
	 * @return the layout arguments of the given layout manager
	 *         as "columns, rows, hgap, vgap"
	 */
	@Override
	public String getDetail( FormLayoutManager layout ) {
		int columns = layout.getPropertyInt( COLUMNS, 0 );
		int rows = layout.getPropertyInt( ROWS, 1 );
		int hgap = layout.getPropertyInt( HGAP, 0 );
		int vgap = layout.getPropertyInt( VGAP, 0 );
		return columns + ", " + rows + ", " + hgap + ", " + vgap; //NON-NLS
	}

	/**
	 * Derives the grid the way GridLayout does: a non-zero row count wins and columns follow from
	 * the component count. Example: 7 components, 3 rows gives (7 + 2) / 3 = 3 columns. If rows is
	 * 0, columns must be non-zero or the division fails.
	 */
	static GridModel computeGrid( FormContainer container ) {
		FormLayoutManager layoutManager = container.getLayout();

		int columns = layoutManager.getPropertyInt( COLUMNS, 0 );
		int rows = layoutManager.getPropertyInt( ROWS, 1 );
		int hgap = layoutManager.getPropertyInt( HGAP, 0 );
		int vgap = layoutManager.getPropertyInt( VGAP, 0 );

		// get components
		FormComponent[] components = container.getComponents();

		// compute rows and columns
		if( rows > 0 )
			columns = (components.length + rows - 1)	/ rows;
		else
			rows = (components.length + columns - 1)	/ columns;

		// create axis specs
		GridAxisCell[] columnSpecs = new GridAxisCell[Math.max( columns, 1 )];
		// At least one axis spec each, even when there are no components and the derived count is
		// 0.
		GridAxisCell[] rowSpecs = new GridAxisCell[Math.max( rows, 1 )];
		for( int i = 0; i < columnSpecs.length;   i++ )
			columnSpecs[i] = new GridAxisCell( 1.0 );
		for( int i = 0; i < rowSpecs.length;   i++ )
			rowSpecs[i] = new GridAxisCell( 1.0 );

		// create cell models
		CellLayoutData[] cells = new CellLayoutData[components.length];
		for( int i = 0; i < cells.length;   i++ ) {
			// Not reached with zero components, so columns of 0 never divides here.
			cells[i] = new CellLayoutData( i % columns, i / columns, 1, 1 );
		}

		return new GridModel( columnSpecs, rowSpecs, hgap, vgap, components, cells );
	}

	/**
	 * @return the constructor arguments for the layout of the given layout manager
	 *         (null if the default values are used)
	 * @param layout the layout manager
	 * @param targetVariableName the variable name of the target component
	 */
	@Override
	public String getLayoutCode( FormLayoutManager layout, String targetVariableName ) {
		int columns = layout.getPropertyInt( COLUMNS, 0 );
		int rows = layout.getPropertyInt( ROWS, 1 );
		int hgap = layout.getPropertyInt( HGAP, 0 );
		int vgap = layout.getPropertyInt( VGAP, 0 );

		// Any gap needs all four constructor arguments. Rows 1 and columns 0 are GridLayout's
		// defaults, so null selects the no-argument constructor; otherwise rows and columns.
		if( hgap != 0 || vgap != 0 )
			return rows + ", " + columns + ", " + hgap + ", " + vgap;
		else if( rows == 1 && columns == 0 )
			return null;
		else
			return rows + ", " + columns;
	}
}
