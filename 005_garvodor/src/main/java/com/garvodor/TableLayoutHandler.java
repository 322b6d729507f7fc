/*
 * Lets the designer edit TableLayout containers as grids. createLayoutNode decodes the column and
 * row specs from the layout properties and builds a FormTableLayout2 from their sizes and the
 * gaps. Each component's TableConstraints are kept in constraintsMap, while the layout itself
 * receives TableLayoutConstraints produced by toTableConstraints, which resolves default
 * alignments from the specs. Grid edits (set, insert, remove) replace the spec arrays and write
 * them back, encoded, into the layout manager's properties. Drops choose a cell from the grid
 * geometry, and prepareComponent adds default specs so that cell exists before the component is
 * added.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.TableConstraints;
import com.garvodor.runtime.TableSpec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

/**
 * Layout handler of TableLayout containers on the canvas, on the grid handlers' base: the
 * container is laid out by FormTableLayout2 (empty columns and rows keep a minimum size), a
 * component dropped on a cell gets that cell.
 * <p>
 * Layout properties: "$columnSpecs", "$rowSpecs" ({@link TableSpec}), "hGap", "vGap".
 * Constraints ({@link TableConstraints}): "gridX", "gridY", "gridWidth", "gridHeight",
 * "hAlign", "vAlign" (-1 = the default alignment of the column/row spec).
 */
public class TableLayoutHandler
	extends AbstractLayoutDesigner
{
	/**
	 * The first four keys are layout manager properties; the rest are constraint properties.
	 */
	private static final String COLUMN_SPECS_KEY = "$columnSpecs";
	private static final String ROW_SPECS_KEY = "$rowSpecs";
	private static final String H_GAP_KEY = "hGap";
	private static final String V_GAP_KEY = "vGap";
	private static final String GRID_X_KEY = "gridX";
	private static final String GRID_Y_KEY = "gridY";
	private static final String GRID_WIDTH_KEY = "gridWidth";
	private static final String GRID_HEIGHT_KEY = "gridHeight";
	private static final String H_ALIGN_KEY = "hAlign";
	private static final String V_ALIGN_KEY = "vAlign";

	/**
	 * Built on first request and then shared by every handler, because the fields are static.
	 */
	private static PropertyDescriptor[] managerPropertyDescriptors;
	private static PropertyDescriptor[] constraintPropertyDescriptors;

	private static final ColumnPropertyKind COLUMN_PROPERTY = new ColumnPropertyInfo( GRID_X_KEY, GRID_WIDTH_KEY, 0 );
	private static final ColumnPropertyKind ROW_PROPERTY = new ColumnPropertyInfo( GRID_Y_KEY, GRID_HEIGHT_KEY, 0 );
	/**
	 * One shared item; every default column or row inserted through defaultItems or the insert
	 * action gets this same TableSpec instance.
	 */
	private static final ComponentItem DEFAULT_SPEC = new ComponentItem( new TableSpec() );

	/**
	 * Empty until createLayoutNode decodes the layout's properties; afterwards the grid methods
	 * keep them in step with the encoded property strings.
	 */
	TableSpec[] columnSpecs = new TableSpec[0];
	TableSpec[] rowSpecs = new TableSpec[0];

	/** the constraints (TableConstraints) of each component as the canvas gave them */
	final Map<Component, Object> constraintsMap = new HashMap<>();

	@Override
	public String getDisplayName() {
		return "TableLayout";
	}

	@Override
	public Class<?> getLayoutClass() {
		return TableLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return TableConstraints.class;
	}

	@Override
	public LayoutNode createLayoutNode( ContainerNode parent, FormLayoutManager layout ) {
		columnSpecs = TableSpec.decodeSpecs( layout.getPropertyString( COLUMN_SPECS_KEY ) );
		rowSpecs = TableSpec.decodeSpecs( layout.getPropertyString( ROW_SPECS_KEY ) );

		FormTableLayout2 tableLayout = new FormTableLayout2( this, NodeFactory.unwrapContainer( parent ),
			toSizes( columnSpecs ), toSizes( rowSpecs ) );
		tableLayout.setHGap( layout.getPropertyInt( H_GAP_KEY, 0 ) );
		tableLayout.setVGap( layout.getPropertyInt( V_GAP_KEY, 0 ) );
		return NodeFactory.wrapLayout( tableLayout );
	}

	FormTableLayout2 getTableLayout() {
		return (FormTableLayout2) getLayoutNode();
	}

	/**
	 * Yields one size per spec in the same order; no specs give an empty array.
	 */
	double[] toSizes( TableSpec[] specs ) {
		double[] sizes = new double[specs.length];
		for( int i = 0; i < specs.length; i++ )
			sizes[i] = specs[i].getSize();
		return sizes;
	}

	//---- constraints ----------------------------------------------------

	@Override
	public Object toConstraints( FormLayoutConstraints constraints ) {
		// Missing properties fall back to position 0, span 1 and alignment -1 (take the spec's
		// default), the same defaults getGridBounds uses.
		TableConstraints c = new TableConstraints();
		c.setGridX( constraints.getPropertyInt( GRID_X_KEY, 0 ) );
		c.setGridY( constraints.getPropertyInt( GRID_Y_KEY, 0 ) );
		c.setGridWidth( constraints.getPropertyInt( GRID_WIDTH_KEY, 1 ) );
		c.setGridHeight( constraints.getPropertyInt( GRID_HEIGHT_KEY, 1 ) );
		c.setHAlign( constraints.getPropertyInt( H_ALIGN_KEY, -1 ) );
		c.setVAlign( constraints.getPropertyInt( V_ALIGN_KEY, -1 ) );
		return c;
	}

	/**
	 * The TableLayout constraints of the component; a default alignment (-1) is taken from the
	 * column (row) spec.
	 */
	Object toTableConstraints( Component child, Object constraints ) {
		// Constraints of any other type are passed through unchanged.
		if( !(constraints instanceof TableConstraints) )
			return constraints;

		TableConstraints c = (TableConstraints) constraints;
		int x = c.getGridX();
		int y = c.getGridY();
		int hAlign = (c.getHAlign() != -1) ? c.getHAlign() : defaultAlignment( columnSpecs, x );
		int vAlign = (c.getVAlign() != -1) ? c.getVAlign() : defaultAlignment( rowSpecs, y );
		// TableLayout takes inclusive end cells: gridX 2 with gridWidth 3 becomes columns 2 to 4,
		// and a span of 1 gives equal start and end cells.
		return new TableLayoutConstraints( x, y, x + c.getGridWidth() - 1, y + c.getGridHeight() - 1,
			tableAlignment( hAlign ), tableAlignment( vAlign ) );
	}

	/**
	 * An index outside the specs, such as a cell past the last column, falls back to fill.
	 */
	private static int defaultAlignment( TableSpec[] specs, int index ) {
		// 5 = fill (GridBagSpec)
		return (index >= 0 && index < specs.length) ? specs[index].getDefaultAlignment() : 5;
	}

	/**
	 * Converts an alignment (GridBagSpec: 0 = center, 1 = top, 2 = left, 3 = bottom, 4 = right,
	 * 5 = fill) to a TableLayout alignment.
	 */
	private static int tableAlignment( int alignment ) {
		// TableLayout uses one constant for left and top and one for right and bottom, so each
		// pair maps the same way. Any unlisted value, fill included, becomes FULL.
		switch( alignment ) {
			case 1:
			case 2:		return TableLayout.LEFT;
			case 0:		return TableLayout.CENTER;
			case 3:
			case 4:		return TableLayout.RIGHT;
			default:	return TableLayout.FULL;
		}
	}

	@Override
	public void addChild( ContainerNode parent, ComponentNode child, Object constraints, int index ) {
		// The original constraints are stored so that getConstraints returns them unconverted;
		// only the layout receives the converted ones.
		Component component = NodeFactory.unwrapComponent( child );
		constraintsMap.put( component, constraints );
		super.addChild( parent, child, toTableConstraints( component, constraints ), index );
	}

	@Override
	public void removeChild( ContainerNode parent, ComponentNode child ) {
		constraintsMap.remove( NodeFactory.unwrapComponent( child ) );
		super.removeChild( parent, child );
	}

	@Override
	public Object getConstraints( ComponentNode child ) {
		// Returns null for a component that was never added.
		return constraintsMap.get( NodeFactory.unwrapComponent( child ) );
	}

	@Override
	public void addLayoutComponent2( ComponentNode child, Object constraints ) {
		Component component = NodeFactory.unwrapComponent( child );
		constraintsMap.put( component, constraints );
		// The cast requires constraints that are either TableConstraints or already
		// TableLayoutConstraints, since any other type passes through toTableConstraints
		// unchanged.
		getTableLayout().setConstraints( component, (TableLayoutConstraints) toTableConstraints( component, constraints ) );
		refreshLayout();
	}

	@Override
	public void setProperty( String key, Object value ) {
		FormTableLayout2 tableLayout = getTableLayout();
		switch( key ) {
			// Spec keys only replace the decoded arrays here. A null gap becomes 0.
			case COLUMN_SPECS_KEY:	columnSpecs = TableSpec.decodeSpecs( (String) value ); break;
			case ROW_SPECS_KEY:		rowSpecs = TableSpec.decodeSpecs( (String) value ); break;
			case H_GAP_KEY:			tableLayout.setHGap( (value != null) ? (Integer) value : 0 ); break;
			case V_GAP_KEY:			tableLayout.setVGap( (value != null) ? (Integer) value : 0 ); break;
		}
		// Runs after every key, unknown ones included.
		tableLayout.relayout();
	}

	@Override
	public LayoutSaver createLayoutSaver( FormProject project ) {
		return new TableLayoutPanel();
	}

	//---- grid -----------------------------------------------------------

	@Override
	public int getColumnCount() {
		return columnSpecs.length;
	}

	@Override
	public int getRowCount() {
		return rowSpecs.length;
	}

	@Override
	public ComponentItem getColumnSpec( int column ) {
		// The index must be within the spec array; the returned item is a new wrapper each time.
		return new ComponentItem( columnSpecs[column] );
	}

	@Override
	public void setColumnSpec( int column, ComponentItem spec ) {
		columnSpecs[column] = (TableSpec) spec.getValue();
		// Writes the whole spec list back as one encoded string, so the layout manager property
		// stays the stored copy of the columns.
		getLayoutManager().setPropertyString( COLUMN_SPECS_KEY, TableSpec.encodeSpecs( columnSpecs ) );
	}

	@Override
	public ComponentItem getRowSpec( int row ) {
		return new ComponentItem( rowSpecs[row] );
	}

	@Override
	public void setRowSpec( int row, ComponentItem spec ) {
		rowSpecs[row] = (TableSpec) spec.getValue();
		getLayoutManager().setPropertyString( ROW_SPECS_KEY, TableSpec.encodeSpecs( rowSpecs ) );
	}

	@Override
	public void insertColumnSpecs( int column, ComponentItem[] specs ) {
		columnSpecs = insertSpecs( columnSpecs, column, specs );
		getLayoutManager().setPropertyString( COLUMN_SPECS_KEY, TableSpec.encodeSpecs( columnSpecs ) );
	}

	@Override
	public void insertRowSpecs( int row, ComponentItem[] specs ) {
		rowSpecs = insertSpecs( rowSpecs, row, specs );
		getLayoutManager().setPropertyString( ROW_SPECS_KEY, TableSpec.encodeSpecs( rowSpecs ) );
	}

	/**
	 * Example: specs [A, B, C], index 1, inserted [X, Y] give [A, X, Y, B, C]. The index may range
	 * from 0 to the array length, which appends.
	 */
	private static TableSpec[] insertSpecs( TableSpec[] specs, int index, ComponentItem[] inserted ) {
		TableSpec[] newSpecs = new TableSpec[specs.length + inserted.length];
		System.arraycopy( specs, 0, newSpecs, 0, index );
		for( int i = 0; i < inserted.length; i++ )
			newSpecs[index + i] = (TableSpec) inserted[i].getValue();
		System.arraycopy( specs, index, newSpecs, index + inserted.length, specs.length - index );
		return newSpecs;
	}

	@Override
	public void removeColumns( int column, int count ) {
		columnSpecs = removeSpecs( columnSpecs, column, count );
		getLayoutManager().setPropertyString( COLUMN_SPECS_KEY, TableSpec.encodeSpecs( columnSpecs ) );
	}

	@Override
	public void removeRows( int row, int count ) {
		rowSpecs = removeSpecs( rowSpecs, row, count );
		getLayoutManager().setPropertyString( ROW_SPECS_KEY, TableSpec.encodeSpecs( rowSpecs ) );
	}

	/**
	 * Example: specs [A, B, C, D], index 1, count 2 give [A, D]. index + count must not exceed the
	 * length.
	 */
	private static TableSpec[] removeSpecs( TableSpec[] specs, int index, int count ) {
		TableSpec[] newSpecs = new TableSpec[specs.length - count];
		System.arraycopy( specs, 0, newSpecs, 0, index );
		System.arraycopy( specs, index + count, newSpecs, index, specs.length - index - count );
		return newSpecs;
	}

	@Override
	public ComponentItem getDefaultColumnSpec() {
		return DEFAULT_SPEC;
	}

	@Override
	public ComponentItem getDefaultRowSpec() {
		return DEFAULT_SPEC;
	}

	@Override
	public ComponentItem getColumnPlaceholder() {
		// Null: this layout offers no placeholder column or row.
		return null;
	}

	@Override
	public ComponentItem getRowPlaceholder() {
		return null;
	}

	@Override
	public CellGrid getCellMatrix() {
		// Validates the view against the designer's look and feel first, so the layout info read
		// next belongs to a laid-out container.
		LookAndFeelSupport.validateFor( NodeFactory.unwrapContainer( getView() ), getDesigner().getDesigner().getLookAndFeel() );
		return getTableLayout().getLayoutInfo();
	}

	@Override
	public GridBounds getGridBounds( FormLayoutConstraints constraints ) {
		return new GridBounds(
			constraints.getPropertyInt( GRID_X_KEY, 0 ),
			constraints.getPropertyInt( GRID_Y_KEY, 0 ),
			constraints.getPropertyInt( GRID_WIDTH_KEY, 1 ),
			constraints.getPropertyInt( GRID_HEIGHT_KEY, 1 ) );
	}

	@Override
	public void setGridBounds( FormLayoutConstraints constraints, GridBounds bounds ) {
		constraints.setPropertyInt( GRID_X_KEY, bounds.x, 0 );
		constraints.setPropertyInt( GRID_Y_KEY, bounds.y, 0 );
		constraints.setPropertyInt( GRID_WIDTH_KEY, bounds.width, 1 );
		constraints.setPropertyInt( GRID_HEIGHT_KEY, bounds.height, 1 );
	}

	@Override
	public ColumnPropertyKind getColumnProperty() {
		return COLUMN_PROPERTY;
	}

	@Override
	public ColumnPropertyKind getRowProperty() {
		return ROW_PROPERTY;
	}

	/**
	 * The cell under the mouse (a point past a cell's end goes to the next one); the dragged
	 * component keeps its span and alignments.
	 */
	@Override
	public DropResult createDropLocation( DragEvent e ) {
		Point location = e.getLocation();
		GridGeometry geometry = getGeometry();
		GridPoint cell = geometry.locatePoint( location.x, location.y );

		// Keeps the dragged component's span and alignments; only the position is replaced below.
		FormLayoutConstraints constraints = copyConstraints( e.getConstraints() );
		int width = constraints.getPropertyInt( GRID_WIDTH_KEY, 1 );
		int height = constraints.getPropertyInt( GRID_HEIGHT_KEY, 1 );
		// When the anchor index from the mouse x is past the located cell, the drop moves to the
		// next cell; with cell.x 2 and ax 3 the component goes to column 3.
		int ax = geometry.getGrid().columnIndexOf( cell.x, location.x );
		int ay = geometry.getGrid().rowIndexOf( cell.y, location.y );
		if( ax > cell.x )
			cell.x++;
		if( ay > cell.y )
			cell.y++;

		Rectangle bounds = geometry.getSelectionBounds( cell.x, cell.y, width, height, ax, ay, 1, 1 );
		setGridBounds( constraints, new GridBounds( cell.x, cell.y, width, height ) );
		// An index of -1 passes no child position; the target is given by the cell alone.
		return new GridDropLocation( this, constraints, -1, cell, bounds, ax, ay, 1, 1 );
	}

	/**
	 * A component dropped on a cell outside of the grid (a virtual cell) gets default columns and
	 * rows up to its cell, because TableLayout places no component outside of its specs.
	 */
	@Override
	protected void prepareComponent( FormComponent component, FormLayoutConstraints constraints, int index ) {
		// Without constraints there is no cell to make room for.
		if( constraints == null )
			return;
		GridBounds bounds = getGridBounds( constraints );
		// Example: with 3 columns and a drop at gridX 4, width 2, the component needs 6 columns,
		// so 3 default columns are appended.
		if( bounds.x + bounds.width > columnSpecs.length )
			insertColumnSpecs( columnSpecs.length, defaultItems( bounds.x + bounds.width - columnSpecs.length ) );
		if( bounds.y + bounds.height > rowSpecs.length )
			insertRowSpecs( rowSpecs.length, defaultItems( bounds.y + bounds.height - rowSpecs.length ) );
	}

	private static ComponentItem[] defaultItems( int count ) {
		ComponentItem[] items = new ComponentItem[count];
		for( int i = 0; i < count; i++ )
			items[i] = DEFAULT_SPEC;
		return items;
	}

	@Override
	public FormLayoutConstraints createConstraintsFromBounds( GridBounds bounds, FormLayoutConstraints originalConstraints ) {
		// Copying keeps alignments and other properties of the original; only the grid bounds
		// change.
		FormLayoutConstraints constraints = copyConstraints( originalConstraints );
		setGridBounds( constraints, bounds );
		return constraints;
	}

	/**
	 * A copy of TableLayout constraints; new ones for others.
	 */
	private FormLayoutConstraints copyConstraints( FormLayoutConstraints constraints ) {
		// Constraints of another layout class are not cloned; new empty TableConstraints replace
		// them, dropping their properties.
		return (constraints != null && constraints.getConstraintsClass() == TableConstraints.class)
			? (FormLayoutConstraints) constraints.clone()
			: new FormLayoutConstraints( TableConstraints.class );
	}

	@Override
	public InteractiveFigure createFigure( FormComponent component ) {
		return new MarkerFigure( 0xFF );
	}

	@Override
	protected Dimension getGridSize() {
		FormTableLayout2 tableLayout = getTableLayout();
		// The grid size passed to the base class is the gap pair, horizontal then vertical.
		return new Dimension( tableLayout.getHGap(), tableLayout.getVGap() );
	}

	@Override
	public ActionGroup createComponentActions( FormComponent[] components, int index ) {
		return null;
	}

	@Override
	public ActionGroup createColumnActions( MouseEvent e, int column ) {
		return createLineActions( column, true );
	}

	@Override
	public ActionGroup createRowActions( MouseEvent e, int row ) {
		return createLineActions( row, false );
	}

	private ActionGroup createLineActions( int index, boolean column ) {
		ActionGroup group = new ActionGroup();
		// A negative index, such as -1, inserts at the start. Insert adds one default line; the
		// others remove, clear or edit the lines.
		group.addActions( new Action[] {
			new InsertLineAction( this, column, Math.max( index, 0 ), 1, DEFAULT_SPEC, null ),
			new GridRemoveAction( this, column ),
			new GridClearAction( this, column ),
			new LinePropsAction( this, column )
		} );
		return group;
	}

	/**
	 * A double-click on a column (row) header cell opens the column (row) properties.
	 */
	@Override
	public Action getColumnAction( MouseEvent e, int column ) {
		// The clicked column is not passed on; the action works on the current selection.
		return new LinePropsAction( this, true );
	}

	@Override
	public Action getRowAction( MouseEvent e, int row ) {
		return new LinePropsAction( this, false );
	}

	/**
	 * The column header shows each column's alignment and grow icons (the rows keep the plain
	 * numbered cells).
	 */
	@Override
	public ColumnSpecEditor getColumnSpecEditor() {
		// Created on first request and reused; the row header gets no custom renderer.
		if( columnSpecEditor == null )
			columnSpecEditor = new ColumnSpecEditor( this, AlignedHeaderRenderer.class, null );
		return columnSpecEditor;
	}

	static String getHeaderToolTip( ComponentItem cell ) {
		// The tooltip is the spec's toString text.
		return cell.getValue().toString();
	}

	@Override
	public PropertyDescriptor[] getManagerPropertyDescriptors() {
		// When building the descriptors fails, the empty array is cached, so later calls return it
		// without retrying.
		if( managerPropertyDescriptors == null ) {
			try {
				managerPropertyDescriptors = new PropertyDescriptor[] {
					intDescriptor( H_GAP_KEY, "horizontal gap", 0 ),
					intDescriptor( V_GAP_KEY, "vertical gap", 0 ) };
			} catch( IntrospectionException ex ) {
				managerPropertyDescriptors = new PropertyDescriptor[0];
			}
		}
		return managerPropertyDescriptors;
	}

	/**
	 * The rows of a component's cell: position, span and alignment (GridBagSpec's values; -1 the
	 * column's or row's default), as TableConstraints holds them.
	 */
	@Override
	public PropertyDescriptor[] getConstraintPropertyDescriptors() {
		if( constraintPropertyDescriptors == null ) {
			try {
				DefaultPropertyDescriptor hAlign = new DefaultPropertyDescriptor( H_ALIGN_KEY, TableConstraints.class );
				hAlign.setDisplayName( "h align" );
				// Entries come in threes (name, value, Java initialization string) as the
				// java.beans "enumerationValues" attribute expects; the values are the GridBagSpec
				// numbers that tableAlignment converts.
				hAlign.setValue( "enumerationValues", new Object[] {
					"DEFAULT", -1, null, "LEFT", 2, null, "CENTER", 0, null,
					"RIGHT", 4, null, "FILL", 5, null } );
				hAlign.setDefaultValue( -1 );
				DefaultPropertyDescriptor vAlign = new DefaultPropertyDescriptor( V_ALIGN_KEY, TableConstraints.class );
				vAlign.setDisplayName( "v align" );
				// The vertical list offers top and bottom where the horizontal one offers left and
				// right, though tableAlignment maps each pair to the same TableLayout constant.
				vAlign.setValue( "enumerationValues", new Object[] {
					"DEFAULT", -1, null, "TOP", 1, null, "CENTER", 0, null,
					"BOTTOM", 3, null, "FILL", 5, null } );
				vAlign.setDefaultValue( -1 );
				constraintPropertyDescriptors = new PropertyDescriptor[] {
					intDescriptor( GRID_X_KEY, "grid x", 0 ), intDescriptor( GRID_Y_KEY, "grid y", 0 ),
					intDescriptor( GRID_WIDTH_KEY, "grid width", 1 ), intDescriptor( GRID_HEIGHT_KEY, "grid height", 1 ),
					hAlign, vAlign };
			} catch( IntrospectionException ex ) {
				constraintPropertyDescriptors = new PropertyDescriptor[0];
			}
		}
		return constraintPropertyDescriptors;
	}

	private static DefaultPropertyDescriptor intDescriptor( String name, String displayName, int defaultValue )
		throws IntrospectionException
	{
		// Every descriptor made here is typed int and carries the default that the matching
		// getPropertyInt calls use.
		DefaultPropertyDescriptor descriptor = new DefaultPropertyDescriptor( name );
		descriptor.setDisplayName( displayName );
		descriptor.setPropertyType( int.class );
		descriptor.setDefaultValue( defaultValue );
		return descriptor;
	}

	@Override
	public String describeLayout( FormLayoutManager layout ) {
		// Missing properties give empty spec strings and zero gaps, so an empty layout reads "; ;
		// 0, 0".
		return layout.getPropertyString( COLUMN_SPECS_KEY, "" ) + "; " + layout.getPropertyString( ROW_SPECS_KEY, "" )
			+ "; " + layout.getPropertyInt( H_GAP_KEY, 0 ) + ", " + layout.getPropertyInt( V_GAP_KEY, 0 );
	}

	/**
	 * A nested TableLayout container gets as many default columns and rows as the cell spans,
	 * and the gaps of this one.
	 */
	@Override
	protected void applyGridBounds( FormContainer container, GridBounds bounds ) {
		FormLayoutManager layout = container.getLayout();
		// A span of 2 by 3 cells gives the nested container 2 columns and 3 rows.
		layout.setPropertyString( COLUMN_SPECS_KEY, TableSpec.encodeSpecs( defaultSpecs( bounds.width ) ) );
		layout.setPropertyString( ROW_SPECS_KEY, TableSpec.encodeSpecs( defaultSpecs( bounds.height ) ) );
		// The gap values are copied as stored, without the 0 fallback that the readers use.
		layout.setProperty( H_GAP_KEY, getLayoutManager().getProperty( H_GAP_KEY ) );
		layout.setProperty( V_GAP_KEY, getLayoutManager().getProperty( V_GAP_KEY ) );
	}

	private static TableSpec[] defaultSpecs( int count ) {
		// Each slot gets its own new TableSpec, unlike defaultItems, which reuses DEFAULT_SPEC.
		TableSpec[] specs = new TableSpec[count];
		for( int i = 0; i < count; i++ )
			specs[i] = new TableSpec();
		return specs;
	}

	//---- class LinePropsAction ------------------------------------------

	/**
	 * Edits the selected column (row) in the TableLayout column/row properties panel; after a spec
	 * is written the container and its headers are laid out again.
	 */
	static class LinePropsAction
		extends NewComponentAction
	{
		LinePropsAction( TableLayoutHandler handler, boolean columns ) {
			super( handler, columns, TableLinePropsPanel.class );
		}

		@Override
		boolean applyLine() {
			// When the base class reports that nothing was applied, no refresh is scheduled.
			if( !super.applyLine() )
				return false;
			// Queued on the event thread, so the refresh runs after the current event has been
			// handled.
			EventQueue.invokeLater( new LayoutRefreshTask( (TableLayoutHandler) container ) );
			return true;
		}
	}
}
