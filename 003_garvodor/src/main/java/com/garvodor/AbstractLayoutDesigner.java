package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;

import javax.swing.Action;

/**
 * Base class of the layout handlers whose containers place their components in the cells of a
 * grid of column and row specs (GridBagLayout, FormLayout, GridLayoutManager). The canvas calls
 * the container handler methods; this class hands them on to the grid handler's own steps.
 */
public abstract class AbstractLayoutDesigner
	extends ComponentSupport
{
	/** the size of the virtual cells outside of the grid (unscaled) */
	private static final int VIRTUAL_CELL_SIZE = 20;

	/** the kind of grid the handler edits (0 = GridBagLayout) */
	protected int kind;

	ColumnSpecEditor columnSpecEditor;
	RowSpecEditor rowSpecEditor;

	/** the column and row headers while they are shown, else null */
	HeaderRenderer2 columnHeader;
	HeaderRenderer2 rowHeader;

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

	@Override
	public void setNodeConstraints( ComponentNode child, Object constraints ) {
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
	 * Moves (or copies) the components into the cell of the drop location (the last one the canvas
	 * asked for); each keeps its other constraints and its span. Without a drop location they keep
	 * their cells.
	 */
	@Override
	public boolean moveComponents( FormComponent component, int location, int index, FormComponent[] components, boolean copy ) {
		DropResult drop = lastDropLocation;
		lastDropLocation = null;
		GridBounds cell = (drop != null && drop.getConstraints() != null) ? getGridBounds( drop.getConstraints() ) : null;

		FormLayoutConstraints[] constraints = new FormLayoutConstraints[components.length];
		for( int i = 0; i < components.length; i++ ) {
			FormLayoutConstraints oldConstraints = components[i].getConstraints();
			if( cell == null )
				constraints[i] = (oldConstraints != null) ? (FormLayoutConstraints) oldConstraints.clone() : null;
			else {
				GridBounds span = (oldConstraints != null) ? getGridBounds( oldConstraints ) : cell;
				constraints[i] = createConstraintsFromBounds( new GridBounds( cell.x, cell.y, span.width, span.height ), oldConstraints );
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
		FormComponent[] added = ComponentCreator.addComponents( components, getContainer(), constraints, index, copy, getDesigner().getDesigner() );
		getDesigner().selectComponents( added );
	}

	/**
	 * The component is prepared for the container (see prepareComponent) before it is added.
	 */
	@Override
	public FormComponent addComponentAtDrop( FormComponent component, DropResult location ) {
		prepareComponent( component, (location != null) ? location.getConstraints() : null, (location != null) ? location.getIndex() : -1 );
		return super.addComponentAtDrop( component, location );
	}

	@Override
	public ActionGroup getActions( FormComponent[] components, int index ) {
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
		GridInfo grid = getCellMatrix();
		if( geometry == null || geometry.getGrid() != grid ) {
			int cellSize = UIScaler.scale( VIRTUAL_CELL_SIZE );
			geometry = new GridGeometry( grid, new Dimension( cellSize, cellSize ), getGridSize(), false );
		}
		return geometry;
	}

	/**
	 * Called after the container was laid out: the grid geometry is computed again.
	 */
	void refreshLayout() {
		geometry = null;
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
	public abstract GridInfo getCellMatrix();
	public abstract GridBounds getGridBounds( FormLayoutConstraints constraints );
	public abstract void setGridBounds( FormLayoutConstraints constraints, GridBounds bounds );
	public abstract ColumnPropertyKind getColumnProperty();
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
	public ColumnSpecEditor getColumnSpecEditor() {
		return null;
	}

	public RowSpecEditor getRowSpecEditor() {
		return null;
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

	public abstract String[] getImports( FormLayoutManager layout );
}
