package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Base class of the layout handlers whose containers place their components in the cells of a
 * grid of column and row specs (GridBagLayout, FormLayout, GridLayoutManager). The canvas calls
 * the container handler methods; this class hands them on to the grid handler's own steps.
 */
public abstract class AbstractLayoutDesigner
	extends ComponentSupport
	implements ContainerModel
{
	/** the size of the virtual cells outside of the grid (unscaled) */
	private static final int VIRTUAL_CELL_SIZE = 20;

	/** the kind of grid the handler edits (0 = GridBagLayout) */
	protected int kind;

	/** the index of the first column and row (FormLayout counts from 1) */
	protected int indexBase;

	ColumnSpecEditor columnSpecEditor;
	RowSpecEditor rowSpecEditor;

	/** the column and row headers while they are shown, else null */
	HeaderRenderer2 columnHeader;
	HeaderRenderer2 rowHeader;

	/** the keys that move to the previous/next column or row (e.g. in the spec dialog) */
	static final KeyStroke PREV_COLUMN_KEY = KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK );
	static final KeyStroke NEXT_COLUMN_KEY = KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK );
	static final KeyStroke PREV_ROW_KEY = KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK );
	static final KeyStroke NEXT_ROW_KEY = KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK );

	/** the columns [0] and rows [1] selected in the headers */
	final int[][] selectedLines = { {}, {} };

	private GridGeometry geometry;
	private DropResult lastDropLocation;

	public abstract Class<?> getLayoutClass();
	public abstract Class<?> getConstraintsClass();

	//---- container handler ----------------------------------------------

	@Override
	public void addNode( ContainerNode parent, ComponentNode child, Object constraints, int index ) {
		addChild( parent, child, constraints, index );
	}

	@Override
	public void attachNode( ContainerNode parent, ComponentNode child ) {
		removeChild( parent, child );
	}

	@Override
	public Object getConstraintsValue( ComponentNode child ) {
		return getConstraints( child );
	}

	/**
	 * A child without constraints (a layout change and its undo set them anew) keeps its cell
	 * until it gets new ones.
	 */
	@Override
	public void setNodeConstraints( ComponentNode child, Object constraints ) {
		if( constraints != null )
			addLayoutComponent2( child, constraints );
	}

	@Override
	public void setLayoutProperty( String name, Object value ) {
		setProperty( name, value );
	}

	@Override
	public DropResult resolveDropTarget( DragEvent e ) {
		lastDropLocation = createDropLocation( e );
		return lastDropLocation;
	}

	/**
	 * A drop in the component tree: components moved within the container keep their cells (the
	 * first one's is shown), copies, other containers' components and palette items go to the next
	 * free cell.
	 */
	@Override
	public DropResult resolveInsertTarget( DropEvent e ) {
		lastDropLocation = null;
		FormComponent[] components = e.getComponents();
		GridBounds cell = (components != null && !e.isCopy() && components[0].getParent() == getContainer())
			? getComponentBounds( components[0] )
			: null;
		if( cell == null )
			cell = getNextFreeCell();
		return new DropResult( createConstraintsFromBounds( cell, null ), e.getIndex(),
			getGeometry().getCellBounds( cell.x, cell.y, cell.width, cell.height ), null );
	}

	/**
	 * A cell in the first column, in the first row below all components (one row further where gap
	 * rows stand between the rows).
	 */
	GridBounds getNextFreeCell() {
		FormContainer container = getContainer();
		int y = indexBase;
		for( int i = 0; i < container.getComponentCount(); i++ ) {
			GridBounds bounds = getComponentBounds( container.getComponent( i ) );
			if( bounds != null )
				y = Math.max( y, bounds.y + bounds.height );
		}
		if( container.getComponentCount() > 0 && hasValidModel() )
			y++;
		return new GridBounds( indexBase, y, 1, 1 );
	}

	/**
	 * Moves (or copies) the components into the cell of the drop location (the last one the canvas
	 * asked for); each keeps its other constraints and its span. Without a drop location (a drop in
	 * the component tree) the container's own components keep their cells and the others go to the
	 * next free cells, one below the other.
	 */
	@Override
	public boolean moveComponents( FormComponent component, int location, int index, FormComponent[] components, boolean copy ) {
		DropResult drop = lastDropLocation;
		lastDropLocation = null;
		GridBounds cell = (drop != null && drop.getConstraints() != null) ? getGridBounds( drop.getConstraints() ) : null;
		GridBounds free = (cell == null) ? getNextFreeCell() : null;

		FormLayoutConstraints[] constraints = new FormLayoutConstraints[components.length];
		for( int i = 0; i < components.length; i++ ) {
			FormLayoutConstraints oldConstraints = components[i].getConstraints();
			if( cell == null && !copy && components[i].getParent() == getContainer() )
				constraints[i] = (oldConstraints != null) ? (FormLayoutConstraints) oldConstraints.clone() : null;
			else {
				GridBounds to = (cell != null) ? cell : free;
				GridBounds span = (oldConstraints != null) ? getGridBounds( oldConstraints ) : to;
				constraints[i] = createConstraintsFromBounds( new GridBounds( to.x, to.y, span.width, span.height ), oldConstraints );
				if( cell == null )
					free.y += span.height + (hasValidModel() ? 1 : 0);
			}
		}
		addComponents( components, constraints, index, copy );
		return true;
	}

	/**
	 * Adds the components (e.g. pasted ones) with their constraints.
	 */
	@Override
	public void addComponents( FormComponent[] components, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		addComponents( components, constraints, index, false );
	}

	private void addComponents( FormComponent[] components, FormLayoutConstraints[] constraints, int index, boolean copy ) {
		growContainer( constraints );
		FormComponent[] added = ComponentCreator.addComponents( components, getContainer(), constraints, index, copy, getDesigner().getDesigner() );
		getDesigner().selectComponents( added );
	}

	/**
	 * A drop into the gap between two columns (rows) first inserts a column (row) there, into which
	 * the component goes; the component is prepared for the container (see prepareComponent)
	 * before it is added.
	 */
	@Override
	public FormComponent addComponentAtDrop( FormComponent component, DropResult location ) {
		if( location instanceof GridDropLocation ) {
			GridDropLocation grid = (GridDropLocation) location;
			if( grid.columnSplit >= 0 )
				performGridShift( true, grid.columnSplit, 1 );
			if( grid.rowSplit >= 0 )
				performGridShift( false, grid.rowSplit, 1 );
		}
		if( location != null )
			growContainer( new FormLayoutConstraints[] { location.getConstraints() } );
		prepareComponent( component, (location != null) ? location.getConstraints() : null, (location != null) ? location.getIndex() : -1 );
		return super.addComponentAtDrop( component, location );
	}

	/**
	 * Inserts columns and rows so that the grid holds the cells of the constraints (e.g. a drop
	 * beyond the last column or row); a constraint's cell before the first column (row) moves along
	 * with the lines inserted there.
	 */
	void growContainer( FormLayoutConstraints[] constraints ) {
		// how many columns and rows each cell lies outside of the grid, on each side
		int columnCount = getColumnCount();
		int rowCount = getRowCount();
		Insets insets = new Insets( 0, 0, 0, 0 );
		for( FormLayoutConstraints constraint : constraints ) {
			GridBounds cell = (constraint != null) ? getGridBounds( constraint ) : null;
			if( cell == null )
				continue;
			insets.left = Math.max( insets.left, indexBase - cell.x );
			insets.top = Math.max( insets.top, indexBase - cell.y );
			insets.right = Math.max( insets.right, cell.x + cell.width - indexBase - columnCount );
			insets.bottom = Math.max( insets.bottom, cell.y + cell.height - indexBase - rowCount );
		}

		// each insert reads the column and row counts again, so it sees the lines added before
		if( insets.right > 0 )
			performGridShift( true, getColumnCount() + indexBase, insets.right );
		if( insets.left > 0 )
			performGridShift( true, indexBase, insets.left );
		if( insets.bottom > 0 )
			performGridShift( false, getRowCount() + indexBase, insets.bottom );
		if( insets.top > 0 )
			performGridShift( false, indexBase, insets.top );

		for( FormLayoutConstraints constraint : constraints ) {
			GridBounds cell = (constraint != null && (insets.left > 0 || insets.top > 0)) ? getGridBounds( constraint ) : null;
			if( cell == null )
				continue;
			cell.x += insets.left;
			cell.y += insets.top;
			setGridBounds( constraint, cell );
		}
	}

	/**
	 * Inserts count columns (rows) at the index, each with its gap column (row) where the grid has
	 * them.
	 */
	private void performGridShift( boolean column, int index, int count ) {
		new InsertLineAction( this, column, index, count, column ? getDefaultCell() : getSelectionCell(), column ? getEndCell() : getStartCell() )
			.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null ) );
	}

	/**
	 * Nest in Container: the components go into a new panel with the container's layout (see
	 * wrapComponents).
	 */
	@Override
	public LayoutHandler createLayoutEditor() {
		return new LayoutHandler() {
			@Override
			public boolean acceptsComponents( FormComponent[] components ) {
				return true;
			}

			@Override
			public String getLayoutName() {
				return getLayoutClass().getName();
			}

			@Override
			public void nestComponents( FormComponent[] components, int modifiers ) {
				wrapComponents( components, modifiers );
			}
		};
	}

	/**
	 * Moves the components into a new panel with the container's layout, which takes the union of
	 * their cells (and the specs of its columns and rows) in the place of the first one; each keeps
	 * its place in the panel. Without Shift the panel takes one column (row) of the union where the
	 * others hold no other component, and these go.
	 */
	void wrapComponents( FormComponent[] children, int modifiers ) {
		FormContainer wrapper = new FormContainer( "javax.swing.JPanel" );
		wrapper.setLayout( new FormLayoutManager( getLayoutClass() ) );
		wrapper.setName( getDesigner().getDesigner().getNameValidator().generateName( wrapper.getClassName() ) );

		FormContainer container = getContainer();
		int index = container.getComponentIndex( children[0] );
		FormLayoutConstraints[] constraints = new FormLayoutConstraints[children.length];
		GridBounds[] bounds = new GridBounds[children.length];
		GridBounds union = null;
		for( int i = 0; i < children.length; i++ ) {
			constraints[i] = children[i].getConstraints();
			bounds[i] = getComponentBounds( children[i] );
			if( bounds[i] != null && union == null )
				union = new GridBounds( bounds[i] );
			else if( bounds[i] != null )
				union.union( bounds[i] );
			container.remove( children[i] );
		}
		if( union == null )
			union = new GridBounds( indexBase, indexBase, 1, 1 );

		// the empty columns (rows) of the union after its first one
		GridBounds wrapperBounds = new GridBounds( union );
		boolean shrink = (modifiers & ActionEvent.SHIFT_MASK) == 0;
		if( shrink && union.width > 1 && isEmpty( true, union.x + 1, union.width - 1 ) )
			wrapperBounds.width = 1;
		if( shrink && union.height > 1 && isEmpty( false, union.y + 1, union.height - 1 ) )
			wrapperBounds.height = 1;

		container.add( wrapper, createConstraintsFromBounds( wrapperBounds, null ), index );
		applyGridBounds( wrapper, union );
		for( int i = 0; i < children.length; i++ ) {
			GridBounds cell = (bounds[i] != null)
				? new GridBounds( bounds[i].x - union.x + indexBase, bounds[i].y - union.y + indexBase, bounds[i].width, bounds[i].height )
				: null;
			wrapper.add( children[i], (cell != null) ? createConstraintsFromBounds( cell, constraints[i] ) : constraints[i] );
		}

		if( wrapperBounds.width < union.width ) {
			shiftComponents( true, union.x + 1, 1 - union.width );
			removeColumns( union.x + 1, union.width - 1 );
		}
		if( wrapperBounds.height < union.height ) {
			shiftComponents( false, union.y + 1, 1 - union.height );
			removeRows( union.y + 1, union.height - 1 );
		}
		getDesigner().selectComponent( wrapper );
	}

	/**
	 * Whether no component of the container lies in the count columns (rows) from the index.
	 */
	private boolean isEmpty( boolean column, int index, int count ) {
		for( FormComponent component : getContainer().getComponents() ) {
			GridBounds bounds = getComponentBounds( component );
			if( bounds != null && (column ? bounds.x < index + count && bounds.x + bounds.width > index
				: bounds.y < index + count && bounds.y + bounds.height > index) )
				return false;
		}
		return true;
	}

	@Override
	public ActionGroup getActions( FormComponent[] components, int index ) {
		if( !AbstractSequenceHandler.isParentOf( this, getDesigner().getDesigner(), components ) )
			return null;
		return createComponentActions( components, index );
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return getManagerPropertyDescriptors();
	}

	@Override
	public PropertyDescriptor[] getConstraintsPropertyDescriptors() {
		return getConstraintPropertyDescriptors();
	}

	@Override
	public String getDetail( FormLayoutManager layout ) {
		return describeLayout( layout );
	}

	@Override
	public void setContext( FormProject project ) {
		setProject( project );
	}

	@Override
	public String getLayoutSetup( FormLayoutManager layout, String containerName ) {
		return buildSetupCode( layout, containerName );
	}

	//---- grid handler steps ---------------------------------------------

	public void addChild( ContainerNode parent, ComponentNode child, Object constraints, int index ) {
		super.addNode( parent, child, constraints, index );
	}

	public void removeChild( ContainerNode parent, ComponentNode child ) {
		super.attachNode( parent, child );
	}

	public Object getConstraints( ComponentNode child ) {
		return null;
	}

	public void addLayoutComponent2( ComponentNode child, Object constraints ) {
		super.setNodeConstraints( child, constraints );
	}

	public void setProperty( String key, Object value ) {
	}

	public void setProject( FormProject project ) {
		super.setContext( project );
	}

	/**
	 * Prepares a component that is added to the container (e.g. from the palette) with the
	 * constraints at the index; nothing by default.
	 */
	protected void prepareComponent( FormComponent component, FormLayoutConstraints constraints, int index ) {
	}

	/**
	 * The layout manager of the container (the designer's copy).
	 */
	LayoutManager getLayoutNode() {
		return NodeFactory.unwrapLayout( getLayoutData() );
	}

	/**
	 * Maps pixels to the cells of the laid out grid (and to virtual cells outside of it).
	 */
	GridGeometry getGeometry() {
		CellGrid grid = getCellMatrix();
		if( geometry == null || geometry.getGrid() != grid ) {
			int cellSize = UIScaler.scale( VIRTUAL_CELL_SIZE );
			geometry = new GridGeometry( grid, new Dimension( cellSize, cellSize ), getGridSize(), hasValidModel() );
		}
		return geometry;
	}

	/**
	 * Whether a gap column (row) stands between each two columns (rows), as in a FormLayout with
	 * intelligent gaps: the virtual cells beyond the grid then alternate with gaps too.
	 */
	public boolean hasValidModel() {
		return false;
	}

	/**
	 * Called after the container was laid out: the grid geometry is computed again and the
	 * headers place their cells again.
	 */
	void refreshLayout() {
		geometry = null;
		if( columnSpecEditor != null )
			columnSpecEditor.invalidate();
		if( rowSpecEditor != null )
			rowSpecEditor.invalidate();
	}

	/**
	 * Selects the column (row) in the header, e.g. when the spec dialog moves on to it.
	 */
	void selectLine( boolean column, int index ) {
		selectedLines[column ? 0 : 1] = new int[] { index };
	}

	/**
	 * The index of the first column (row): 0, or 1 where the layout counts from 1 (FormLayout).
	 */
	public int getStartIndex() {
		return 0;
	}

	/**
	 * The columns (rows) selected in the column (row) header, in ascending order.
	 */
	int[] getSelectedLines( boolean column ) {
		return selectedLines[column ? 0 : 1];
	}

	/**
	 * Moves the components that start at or after the column (row) index by delta columns (rows),
	 * e.g. when columns are inserted or removed there.
	 */
	void shiftComponents( boolean column, int index, int delta ) {
		FormContainer container = getContainer();
		for( int i = 0; i < container.getComponentCount(); i++ ) {
			FormLayoutConstraints constraints = container.getComponent( i ).getConstraints();
			GridBounds bounds = getGridBounds( constraints );
			if( column && bounds.x >= index )
				bounds.x += delta;
			else if( !column && bounds.y >= index )
				bounds.y += delta;
			else
				continue;
			setGridBounds( constraints, bounds );
		}
	}

	public abstract int getColumnCount();
	public abstract int getRowCount();
	public abstract ComponentItem getColumnSpec( int column );
	public abstract void setColumnSpec( int column, ComponentItem spec );
	public abstract ComponentItem getRowSpec( int row );
	public abstract void setRowSpec( int row, ComponentItem spec );
	public abstract void insertColumnSpecs( int column, ComponentItem[] specs );
	public abstract void insertRowSpecs( int row, ComponentItem[] specs );
	public abstract void removeColumns( int column, int count );
	public abstract void removeRows( int row, int count );
	public abstract ComponentItem getDefaultColumnSpec();
	public abstract ComponentItem getDefaultRowSpec();
	public abstract ComponentItem getColumnPlaceholder();
	public abstract ComponentItem getRowPlaceholder();
	public abstract CellGrid getCellMatrix();
	public abstract GridBounds getGridBounds( FormLayoutConstraints constraints );
	public abstract void setGridBounds( FormLayoutConstraints constraints, GridBounds bounds );
	public abstract ColumnPropertyKind getColumnProperty();

	/**
	 * The size group of each column (row), 0 for none; null if the grid has no size groups.
	 */
	public int[] getColumnGroupIndices() {
		return null;
	}

	public int[] getRowGroupIndices() {
		return null;
	}

	public abstract ColumnPropertyKind getRowProperty();
	public boolean isGridBased() {
		return false;
	}

	//---- column and row sizes (grids whose specs hold a size) ----------

	protected void resizeColumn( int column, int size, int weight ) {
	}

	protected void resizeRow( int row, int size, int weight ) {
	}

	protected void resetColumnSize( int column, int weight ) {
	}

	protected void resetRowSize( int row, int weight ) {
	}

	protected String describeMinimumSize( boolean horizontal, int position, int leadingSize, int size, int weight, int oldGap ) {
		return null;
	}

	public abstract DropResult createDropLocation( DragEvent e );
	public abstract FormLayoutConstraints createConstraintsFromBounds( GridBounds bounds, FormLayoutConstraints originalConstraints );
	/**
	 * The column header (made on first use); its cells show the column numbers unless the handler
	 * gives its own cell class.
	 */
	public ColumnSpecEditor getColumnSpecEditor() {
		if( columnSpecEditor == null )
			columnSpecEditor = new ColumnSpecEditor( this, null, null );
		return columnSpecEditor;
	}

	public RowSpecEditor getRowSpecEditor() {
		if( rowSpecEditor == null )
			rowSpecEditor = new RowSpecEditor( this, null, null );
		return rowSpecEditor;
	}

	public abstract InteractiveFigure createFigure( FormComponent component );
	protected abstract Dimension getGridSize();
	public abstract ActionGroup createComponentActions( FormComponent[] components, int index );
	public abstract ActionGroup createColumnActions( MouseEvent e, int column );
	public abstract ActionGroup createRowActions( MouseEvent e, int row );

	/**
	 * The action of a click on the column (row) header; null: none.
	 */
	public Action getColumnAction( MouseEvent e, int column ) {
		return null;
	}

	public Action getRowAction( MouseEvent e, int row ) {
		return null;
	}

	public abstract PropertyDescriptor[] getManagerPropertyDescriptors();
	public PropertyDescriptor[] getConstraintPropertyDescriptors() {
		return null;
	}

	public abstract String describeLayout( FormLayoutManager layout );
	protected abstract void applyGridBounds( FormContainer container, GridBounds bounds );

	//---- code generation ------------------------------------------------

	public String buildSetupCode( FormLayoutManager layout, String containerName ) {
		return null;
	}

	public String getConstraintsVariable() {
		return null;
	}

	public String getConstraintsDeclaration( String variableName ) {
		return null;
	}

	public String getConstructorCode( FormLayoutConstraints constraints, String variableName ) {
		return null;
	}

	public String getFieldCode( FormLayoutConstraints constraints, String variableName ) {
		return null;
	}

	public String[] getImports( FormLayoutManager layout ) {
		return null;
	}

	//---- grid headers on the canvas ----------------------------------

	/** the height of the column header and the width of the row header (unscaled) */
	private static final int HEADER_SIZE = 14;

	/**
	 * Shows the column and row headers of the first grid container that is selected or holds a
	 * selected component, above and left of it in the canvas layer; the headers shown before go.
	 */
	static void showHeaders( FormDesignPane pane, Figure layer, List<FormComponent> selected ) {
		for( Figure figure : layer.getChildren() ) {
			if( figure instanceof CellLayerFactory || figure instanceof GuideLineLayer )
				layer.remove( figure );
		}

		for( FormComponent component : selected ) {
			FormContainer container = (component instanceof FormContainer &&
				pane.getLayoutHandler( (FormContainer) component ) instanceof AbstractLayoutDesigner)
				? (FormContainer) component
				: component.getParent();
			ContainerHandler handler = (container != null) ? pane.getLayoutHandler( container ) : null;
			Rectangle bounds = (handler instanceof AbstractLayoutDesigner) ? pane.getComponentBounds( container ) : null;
			if( bounds == null )
				continue;

			int size = UIScaler.scale( HEADER_SIZE );
			CellLayerFactory columnHeader = ((AbstractLayoutDesigner) handler).getColumnSpecEditor();
			if( columnHeader != null ) {
				columnHeader.setBounds( bounds.x, bounds.y - size, bounds.width, size );
				layer.add( columnHeader );

				// the columns' size groups above the header
				if( ((AbstractLayoutDesigner) handler).getColumnGroupIndices() != null ) {
					GuideLineLayer guides = new GuideLineLayer( (AbstractLayoutDesigner) handler );
					guides.intersects( new Rectangle( bounds.x, bounds.y - size - UIScaler.scale( 7 ), bounds.width, 0 ) );
					layer.add( guides );
				}
			}
			CellLayerFactory rowHeader = ((AbstractLayoutDesigner) handler).getRowSpecEditor();
			if( rowHeader != null ) {
				rowHeader.setBounds( bounds.x - size, bounds.y, size, bounds.height );
				layer.add( rowHeader );
			}
			return;
		}
	}

	//---- container model (the grid as GridAxis and the grid headers see it) ----

	@Override
	public int getLineCount() {
		return getColumnCount();
	}

	@Override
	public int getComponentCount() {
		return getRowCount();
	}

	@Override
	public ComponentItem getCell( int index ) {
		return getColumnSpec( index );
	}

	@Override
	public void setCell( int index, ComponentItem cell ) {
		setColumnSpec( index, cell );
	}

	@Override
	public ComponentItem getLineCell( int index ) {
		return getRowSpec( index );
	}

	@Override
	public void setLineCell( int index, ComponentItem cell ) {
		setRowSpec( index, cell );
	}

	@Override
	public void setCells( int index, ComponentItem[] cells ) {
		insertColumnSpecs( index, cells );
	}

	@Override
	public void setLineCells( int index, ComponentItem[] cells ) {
		insertRowSpecs( index, cells );
	}

	@Override
	public void moveLine( int from, int to ) {
		ComponentItem spec = getColumnSpec( from );
		removeColumns( from, 1 );
		insertColumnSpecs( to, new ComponentItem[] { spec } );
	}

	@Override
	public void swapLines( int i1, int i2 ) {
		ComponentItem spec = getColumnSpec( i1 );
		setColumnSpec( i1, getColumnSpec( i2 ) );
		setColumnSpec( i2, spec );
	}

	@Override
	public boolean isModified() {
		return getDesigner().getDesigner().isModified();
	}

	/**
	 * The new row's spec and its gap spec (a drop that splits the rows inserts them).
	 */
	@Override
	public ComponentItem getSelectionCell() {
		return getDefaultRowSpec();
	}

	@Override
	public ComponentItem getStartCell() {
		return getRowPlaceholder();
	}

	/**
	 * The new column's spec and its gap spec (a drop that splits the columns inserts them).
	 */
	@Override
	public ComponentItem getDefaultCell() {
		return getDefaultColumnSpec();
	}

	@Override
	public ComponentItem getEndCell() {
		return getColumnPlaceholder();
	}

	@Override
	public int getMinimumSize() {
		return indexBase;
	}

	@Override
	public CellGrid getGrid() {
		return getCellMatrix();
	}

	@Override
	public boolean isComponentSelected( FormComponent component ) {
		return getDesigner().getDesigner().isSelected( component );
	}

	@Override
	public GridBounds getComponentBounds( FormComponent component ) {
		return (component.getConstraints() != null) ? getGridBounds( component.getConstraints() ) : null;
	}

	@Override
	public void setComponentBounds( FormComponent component, GridBounds bounds ) {
		setGridBounds( component.getConstraints(), bounds );
	}

	@Override
	public GridBounds getConstraintBounds( FormLayoutConstraints constraints ) {
		return getGridBounds( constraints );
	}

	@Override
	public void setConstraintBounds( FormLayoutConstraints constraints, GridBounds bounds ) {
		setGridBounds( constraints, bounds );
	}

	@Override
	public FormLayoutConstraints toConstraints( GridBounds bounds, FormLayoutConstraints copyFrom ) {
		return createConstraintsFromBounds( bounds, copyFrom );
	}

	@Override
	public ColumnPropertyKind getHorizontalModel() {
		return getColumnProperty();
	}

	@Override
	public ColumnPropertyKind getVerticalModel() {
		return getRowProperty();
	}

	/**
	 * The size group of each column (0 = none), as GuideLineLayer shows them; null: no groups.
	 */
	@Override
	public int[] getHorizontalSizes() {
		return getColumnGroupIndices();
	}

	@Override
	public int[] getVerticalSizes() {
		return getRowGroupIndices();
	}

	@Override
	public boolean isLocked() {
		return isLayoutLocked();
	}

	@Override
	public GridAxis getHorizontalGaps() {
		return new GridAxis( this, true );
	}

	@Override
	public GridAxis getVerticalGaps() {
		return new GridAxis( this, false );
	}

	@Override
	public ActionGroup getHorizontalHandle( MouseEvent e, int column ) {
		return createColumnActions( e, column );
	}

	@Override
	public ActionGroup getVerticalHandle( MouseEvent e, int row ) {
		return createRowActions( e, row );
	}

	@Override
	public Action getHorizontalAction( MouseEvent e, int column ) {
		return getColumnAction( e, column );
	}

	@Override
	public Action getVerticalAction( MouseEvent e, int row ) {
		return getRowAction( e, row );
	}
}
