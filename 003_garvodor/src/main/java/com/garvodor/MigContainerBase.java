package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.function.IntUnaryOperator;

import javax.swing.Action;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.LayoutUtil;

/**
 * Base of the MigLayout handler of a container on the design canvas: creates the container's
 * MigLayout from the layout's constraints strings in design-time mode (so that MigLayout keeps the
 * sizes of its columns and rows), keeps the parsed constraints when they change, drops a component
 * into the cell under the mouse (or into a new column or row after the last one) with a
 * "cell column row" constraint, and gives the layout's and the children's constraints strings to
 * the properties view and the MigLayout options to the layout chooser. On the grid handlers' base
 * it shows column and row headers whose Properties (menu item or double-click) edit a column's
 * (row's) constraint in {@link LineConstraintsPanel}.
 */
public abstract class MigContainerBase
	extends AbstractLayoutDesigner
	implements DesignComponent
{
	/** The layout's constraints as last parsed from the layout's properties. */
	protected LC layoutConstraints;
	protected AC columnConstraints;
	protected AC rowConstraints;

	/** The headers above the columns and left of the rows, or null if none is shown. */
	GridHeader columnHeader;
	GridHeader rowHeader;

	/** The cell of the last drop location on the canvas (x = column, y = row), or null. */
	private Point lastDropCell;

	/** The edges of the columns and rows as last laid out (the headers' grid). */
	private CellGrid lineGrid;

	/**
	 * The layout manager class that the handler edits.
	 */
	public abstract Class<?> getLayoutClass();

	/**
	 * Creates the container's MigLayout with the given constraints.
	 */
	protected abstract LayoutNode createLayoutHolder( ContainerNode parent, LC layoutConstraints,
		AC columnConstraints, AC rowConstraints );

	/**
	 * MigLayout's wrapper of the container.
	 */
	protected abstract ContainerWrapper wrapContainer( Object container );

	/**
	 * The grid of the container as last laid out (columns and rows from 0).
	 */
	public abstract CellGrid getRootConstraints();

	/**
	 * The constraints of a component that comes into the container (those of another layout are
	 * converted; null if they can not be); copied for a copy of the component.
	 */
	protected abstract FormLayoutConstraints convertConstraints( FormLayoutConstraints constraints, boolean forCopyTo );

	@Override
	public LayoutNode createLayoutNode( ContainerNode container, FormLayoutManager layout ) {
		layoutConstraints = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( layout.getPropertyString( "$layoutConstraints" ) ) );
		columnConstraints = ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( layout.getPropertyString( "$columnConstraints" ) ) );
		rowConstraints = ConstraintParser.parseRowConstraints( ConstraintParser.prepare( layout.getPropertyString( "$rowConstraints" ) ) );

		// MigLayout keeps the sizes of columns and rows (IDEUtil) only for design-time containers
		LayoutUtil.setDesignTime( wrapContainer( NodeFactory.unwrapContainer( container ) ), true );
		return createLayoutHolder( container, layoutConstraints, columnConstraints, rowConstraints );
	}

	@Override
	public void setLayoutProperty( String name, Object value ) {
		String constraints = ConstraintParser.prepare( (String) value );
		switch( name ) {
			case "$layoutConstraints":
				layoutConstraints = ConstraintParser.parseLayoutConstraint( constraints );
				break;
			case "$columnConstraints":
				columnConstraints = ConstraintParser.parseColumnConstraints( constraints );
				break;
			case "$rowConstraints":
				rowConstraints = ConstraintParser.parseRowConstraints( constraints );
				break;
		}
	}

	/**
	 * The layout's constraints strings (layout, columns, rows).
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return createStringDescriptors( "$layoutConstraints", "layout constraints",
			"$columnConstraints", "column constraints", "$rowConstraints", "row constraints" );
	}

	/**
	 * A child's constraints string.
	 */
	@Override
	public PropertyDescriptor[] getConstraintsPropertyDescriptors() {
		return createStringDescriptors( "value", "constraints" );
	}

	/** The string properties of the names, each followed by its display name. */
	private static PropertyDescriptor[] createStringDescriptors( String... namesAndDisplayNames ) {
		PropertyDescriptor[] descriptors = new PropertyDescriptor[namesAndDisplayNames.length / 2];
		try {
			for( int i = 0; i < descriptors.length; i++ ) {
				DefaultPropertyDescriptor descriptor = new DefaultPropertyDescriptor( namesAndDisplayNames[i * 2] );
				descriptor.setDisplayName( namesAndDisplayNames[i * 2 + 1] );
				descriptor.setPropertyType( String.class );
				descriptors[i] = descriptor;
			}
		} catch( IntrospectionException ex ) {
			return new PropertyDescriptor[0];
		}
		return descriptors;
	}

	/**
	 * MigLayout takes a child's constraints string as it is; constraints of another layout give none.
	 */
	@Override
	public Object toConstraints( FormLayoutConstraints constraints ) {
		return (constraints.getConstraintsClass() == CC.class) ? constraints.getPropertyString( "value", "" ) : "";
	}

	/**
	 * The options of a new MigLayout container in the layout chooser (columns, rows, layout
	 * constraints), with the project's MigLayout defaults.
	 */
	@Override
	public LayoutSaver createLayoutSaver( FormProject project ) {
		return new MigLayoutOptionsPanel( LayoutSettings2.load( project ), null );
	}

	/**
	 * The layout constraints of a new MigLayout container (the project's MigLayout defaults).
	 */
	public static LC getLayoutConstraints( FormProject project ) {
		return LayoutSettings2.load( project ).createLayoutConstraint();
	}

	/**
	 * Sets up the layout of a new MigLayout container: the layout constraints and the numbers of
	 * columns and rows, each with the project's default column (row) constraints.
	 */
	public static void initialize( FormLayoutManager layout, LC layoutConstraints, int columnCount, int rowCount, FormProject project ) {
		MigLayoutOptionsPanel.setLayoutProperties( layout, layoutConstraints, columnCount, rowCount, LayoutSettings2.load( project ) );
	}

	/**
	 * Called after each layout of the container; nothing to adjust by default.
	 */
	void adjustComponents() {
	}

	/**
	 * Called at the end of each layout of the container: the headers place their cells again.
	 */
	void afterLayout() {
		refreshLayout();
	}

	/**
	 * The grid built from MigLayout's sizes (IDEUtil: the gap before the first column, then each
	 * column and the gap after it) within the container's insets.
	 */
	CellGrid createGridInfo( int width, int height, int[][] columnSizes, int[][] rowSizes, Insets insets ) {
		boolean leftToRight = getSwingContainer().getComponentOrientation().isLeftToRight();
		int[] columns = toLines( columnSizes[1], leftToRight ? insets.left : insets.right );
		if( !leftToRight )
			columns = CellGrid.reverseOffsets( columns, width );
		int[] rows = toLines( rowSizes[1], insets.top );
		lineGrid = new CellGrid( 0, columns, rows, null, null, leftToRight, true );
		return lineGrid;
	}

	private static int[] toLines( int[] sizes, int start ) {
		int[] lines = new int[sizes.length / 2 * 2];
		int pos = start + sizes[0];
		for( int i = 0; i < lines.length; i += 2 ) {
			lines[i] = pos;
			pos += sizes[i + 1];
			lines[i + 1] = pos;
			pos += sizes[i + 2];
		}
		return lines;
	}

	//---- drop ---------------------------------------------------------------

	/**
	 * The cell under the point; a point after the last column (row) gives a new one.
	 */
	@Override
	public DropResult resolveDropTarget( DragEvent e ) {
		CellGrid grid = getRootConstraints();
		Point p = e.getPoint();
		int column = 0;
		int row = 0;
		if( grid.totalWidth > 0 && grid.totalHeight > 0 ) {
			GridPoint cell = grid.cellAt( p.x, p.y, true );
			column = toCellIndex( cell.x, grid.totalWidth, grid::getColumnSpan );
			row = toCellIndex( cell.y, grid.totalHeight, grid::getRowSpan );
		}

		lastDropCell = new Point( column, row );
		FormLayoutConstraints constraints = MigConstraints.fromCellState( new CellLayoutData( column, row, 1, 1 ) );
		return new DropResult( constraints, -1, getCellBounds( grid, column, row ), constraints.getPropertyString( "value" ) );
	}

	/**
	 * The column (row) index at the point: after the last one a new one, unless the last ones are
	 * empty (e.g. the columns and rows of an empty container, which have no size): then the first
	 * of them.
	 */
	private static int toCellIndex( int index, int count, IntUnaryOperator size ) {
		int firstEmpty = count;
		while( firstEmpty > 0 && size.applyAsInt( firstEmpty - 1 ) == 0 )
			firstEmpty--;
		return Math.max( Math.min( index, firstEmpty ), 0 );
	}

	/**
	 * The bounds of the cell; a new column (row) reaches from the last one to the container's edge.
	 */
	private Rectangle getCellBounds( CellGrid grid, int column, int row ) {
		Container container = getSwingContainer();
		Insets insets = container.getInsets();
		Rectangle r = new Rectangle( insets.left, insets.top,
			container.getWidth() - insets.left - insets.right, container.getHeight() - insets.top - insets.bottom );
		if( column < grid.totalWidth ) {
			r.x = grid.getColumnStart( column );
			r.width = grid.getColumnSpan( column );
		} else if( grid.totalWidth > 0 ) {
			int end = grid.getColumnEnd( grid.totalWidth - 1 );
			r.width = r.x + r.width - end;
			r.x = end;
		}
		if( row < grid.totalHeight ) {
			r.y = grid.getRowStart( row );
			r.height = grid.getRowSpan( row );
		} else if( grid.totalHeight > 0 ) {
			int end = grid.getRowEnd( grid.totalHeight - 1 );
			r.height = r.y + r.height - end;
			r.y = end;
		}
		return r;
	}

	/**
	 * Moves (or copies) the components into the container, each with its constraints converted to
	 * MigLayout's; a move on the canvas (the container given) puts them into the cell of the drop
	 * location, with their other constraints.
	 */
	@Override
	public boolean moveComponents( FormComponent component, int location, int index, FormComponent[] components, boolean copy ) {
		FormLayoutConstraints[] constraints = new FormLayoutConstraints[components.length];
		for( int i = 0; i < components.length; i++ ) {
			constraints[i] = convertConstraints( components[i].getConstraints(), copy );
			if( component != null && lastDropCell != null ) {
				CC cc = (constraints[i] != null)
					? ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( constraints[i].getPropertyString( "value" ) ) )
					: new CC();
				cc.cell( lastDropCell.x, lastDropCell.y, cc.getSpanX(), cc.getSpanY() );
				constraints[i] = new FormLayoutConstraints( CC.class, IDEUtil.getConstraintString( cc, false ) );
			}
		}
		FormComponent[] moved = ComponentCreator.addComponents( components, getContainer(), constraints, index, copy, getDesigner().getDesigner() );
		getDesigner().selectComponents( moved );
		return true;
	}

	/**
	 * MigLayout makes a column (row) for each cell after the last one: the constraints stay as
	 * they are.
	 */
	@Override
	void growContainer( FormLayoutConstraints[] constraints ) {
	}

	/**
	 * Adds the components (e.g. pasted ones, which hold copies of their constraints) at the index.
	 */
	@Override
	public void addComponents( FormComponent[] components, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		moveComponents( null, -1, index, components, false );
	}

	//---- columns and rows ---------------------------------------------------

	@Override
	public Class<?> getConstraintsClass() {
		return CC.class;
	}

	/**
	 * The columns (rows) of the constraints or, where more, of the laid out grid.
	 */
	@Override
	public int getColumnCount() {
		return Math.max( columnConstraints.getConstraints().length, getRootConstraints().totalWidth );
	}

	@Override
	public int getRowCount() {
		return Math.max( rowConstraints.getConstraints().length, getRootConstraints().totalHeight );
	}

	@Override
	public ComponentItem getColumnSpec( int column ) {
		return new ComponentItem( getLineConstraint( columnConstraints, column ) );
	}

	@Override
	public ComponentItem getRowSpec( int row ) {
		return new ComponentItem( getLineConstraint( rowConstraints, row ) );
	}

	/**
	 * The constraint of the column (row); MigLayout gives the columns (rows) after the last
	 * constraint the last one.
	 */
	private static DimConstraint getLineConstraint( AC constraints, int index ) {
		DimConstraint[] lines = constraints.getConstraints();
		return (lines.length > 0) ? lines[Math.min( index, lines.length - 1 )] : new DimConstraint();
	}

	@Override
	public void setColumnSpec( int column, ComponentItem spec ) {
		setLineConstraints( true, setLine( columnConstraints, column, spec ) );
	}

	@Override
	public void setRowSpec( int row, ComponentItem spec ) {
		setLineConstraints( false, setLine( rowConstraints, row, spec ) );
	}

	private static DimConstraint[] setLine( AC constraints, int index, ComponentItem spec ) {
		DimConstraint[] lines = constraints.getConstraints();
		DimConstraint[] newLines = Arrays.copyOf( lines, Math.max( lines.length, index + 1 ) );
		for( int i = lines.length; i < index; i++ )
			newLines[i] = ConstraintUtils.copyDimConstraint( getLineConstraint( constraints, i ) );
		newLines[index] = (DimConstraint) spec.getValue();
		// one gap stands between two lines: the neighbours' gaps follow
		if( index > 0 ) {
			newLines[index - 1] = ConstraintUtils.copyDimConstraint( newLines[index - 1] );
			newLines[index - 1].setGapAfter( newLines[index].getGapBefore() );
		}
		if( index + 1 < newLines.length ) {
			newLines[index + 1] = ConstraintUtils.copyDimConstraint( newLines[index + 1] );
			newLines[index + 1].setGapBefore( newLines[index].getGapAfter() );
		}
		return newLines;
	}

	@Override
	public void insertColumnSpecs( int column, ComponentItem[] specs ) {
		setLineConstraints( true, insertLines( columnConstraints, column, specs ) );
	}

	@Override
	public void insertRowSpecs( int row, ComponentItem[] specs ) {
		setLineConstraints( false, insertLines( rowConstraints, row, specs ) );
	}

	private static DimConstraint[] insertLines( AC constraints, int index, ComponentItem[] specs ) {
		DimConstraint[] lines = constraints.getConstraints();
		DimConstraint[] newLines = new DimConstraint[lines.length + specs.length];
		System.arraycopy( lines, 0, newLines, 0, index );
		for( int i = 0; i < specs.length; i++ )
			newLines[index + i] = (DimConstraint) specs[i].getValue();
		System.arraycopy( lines, index, newLines, index + specs.length, lines.length - index );
		return newLines;
	}

	@Override
	public void removeColumns( int column, int count ) {
		setLineConstraints( true, removeLines( columnConstraints, column, count ) );
	}

	@Override
	public void removeRows( int row, int count ) {
		setLineConstraints( false, removeLines( rowConstraints, row, count ) );
	}

	private static DimConstraint[] removeLines( AC constraints, int index, int count ) {
		DimConstraint[] lines = constraints.getConstraints();
		DimConstraint[] newLines = new DimConstraint[lines.length - count];
		System.arraycopy( lines, 0, newLines, 0, index );
		System.arraycopy( lines, index + count, newLines, index, lines.length - index - count );
		return newLines;
	}

	/**
	 * Writes the column (row) constraints into the form's layout and lays the container and its
	 * headers out again.
	 */
	private void setLineConstraints( boolean columns, DimConstraint[] lines ) {
		String name = columns ? "$columnConstraints" : "$rowConstraints";
		String value = ConstraintUtils.toConstraintString( lines, columns );
		getLayoutManager().setPropertyString( name, value );
		setLayoutProperty( name, value );
	}

	@Override
	public ComponentItem getDefaultColumnSpec() {
		return new ComponentItem( new DimConstraint() );
	}

	@Override
	public ComponentItem getDefaultRowSpec() {
		return new ComponentItem( new DimConstraint() );
	}

	@Override
	public ComponentItem getColumnPlaceholder() {
		return null;
	}

	@Override
	public ComponentItem getRowPlaceholder() {
		return null;
	}

	@Override
	public CellGrid getCellMatrix() {
		getRootConstraints();
		return lineGrid;
	}

	/**
	 * The cell ("cell column row") and span of a component's constraints string.
	 */
	@Override
	public GridBounds getGridBounds( FormLayoutConstraints constraints ) {
		CC cc = parseConstraints( constraints );
		return new GridBounds( Math.max( cc.getCellX(), 0 ), Math.max( cc.getCellY(), 0 ), Math.max( cc.getSpanX(), 1 ), Math.max( cc.getSpanY(), 1 ) );
	}

	@Override
	public void setGridBounds( FormLayoutConstraints constraints, GridBounds bounds ) {
		CC cc = parseConstraints( constraints );
		cc.cell( bounds.x, bounds.y, bounds.width, bounds.height );
		constraints.setProperty( "value", IDEUtil.getConstraintString( cc, false ) );
	}

	private static CC parseConstraints( FormLayoutConstraints constraints ) {
		return ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( constraints.getPropertyString( "value", "" ) ) );
	}

	@Override
	public ColumnPropertyKind getColumnProperty() {
		return null;
	}

	@Override
	public ColumnPropertyKind getRowProperty() {
		return null;
	}

	@Override
	public DropResult createDropLocation( DragEvent e ) {
		return resolveDropTarget( e );
	}

	@Override
	public FormLayoutConstraints createConstraintsFromBounds( GridBounds bounds, FormLayoutConstraints originalConstraints ) {
		FormLayoutConstraints constraints = (originalConstraints != null && originalConstraints.getConstraintsClass() == CC.class)
			? (FormLayoutConstraints) originalConstraints.clone()
			: new FormLayoutConstraints( CC.class, "" );
		setGridBounds( constraints, bounds );
		return constraints;
	}

	@Override
	public InteractiveFigure createFigure( FormComponent component ) {
		return new MarkerFigure( 0xFF );
	}

	@Override
	protected Dimension getGridSize() {
		return new Dimension( 0, 0 );
	}

	@Override
	public ActionGroup createComponentActions( FormComponent[] components, int index ) {
		// the components' alignment (or fill) in their cells
		DesignContext context = getDesigner().getDesigner();
		ActionGroup alignActions = new ActionGroup();
		alignActions.addAction( new AxisProperty( context, components, GridBagSupport.iconSet( 0 ),
			FormLayoutConstraintUtils.HORIZONTAL_ALIGN_WITH_LABEL_ITEMS, FormLayoutConstraintUtils.HORIZONTAL_POS_ICONS_EXT, true, true ) );
		alignActions.addAction( new AxisProperty( context, components, GridBagSupport.iconSet( 1 ),
			FormLayoutConstraintUtils.VERTICAL_ALIGN_WITH_BASELINE_ITEMS, FormLayoutConstraintUtils.VERTICAL_POS_ICONS_EXT, true, false ) );
		return alignActions;
	}

	@Override
	public ActionGroup createColumnActions( MouseEvent e, int column ) {
		return createLineActions( true );
	}

	@Override
	public ActionGroup createRowActions( MouseEvent e, int row ) {
		return createLineActions( false );
	}

	private ActionGroup createLineActions( boolean column ) {
		ActionGroup group = new ActionGroup();
		group.addActions( new Action[] { new NewComponentAction( this, column, LineConstraintsPanel.class ) } );
		group.addNamedAction( "Gap", new GapPropertiesAction( this, column ) );
		return group;
	}

	/**
	 * A double-click on a column (row) header cell opens the column (row) properties.
	 */
	@Override
	public Action getColumnAction( MouseEvent e, int column ) {
		return new NewComponentAction( this, true, LineConstraintsPanel.class );
	}

	@Override
	public Action getRowAction( MouseEvent e, int row ) {
		return new NewComponentAction( this, false, LineConstraintsPanel.class );
	}

	@Override
	public PropertyDescriptor[] getManagerPropertyDescriptors() {
		return getPropertyDescriptors();
	}

	@Override
	public String describeLayout( FormLayoutManager layout ) {
		return null;
	}

	/**
	 * A nested container keeps its own MigLayout constraints.
	 */
	@Override
	protected void applyGridBounds( FormContainer container, GridBounds bounds ) {
	}

	/**
	 * A header of the grid that follows the grid's changes.
	 */
	interface GridHeader
	{
		void gridChanged();
	}
}
