package com.garvodor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * The header of a grid container's columns (or rows): one cell figure (of the given
 * HeaderRenderer2 class, or HeaderRenderer2 itself) for each line of the container model, placed
 * over its line of the laid out grid (or side by side in equal shares while there is no grid).
 * The header is added to the parent figure, if one is given.
 */
public class CellLayerFactory
	extends InteractiveFigure
{
	final ContainerModel model;
	final boolean rows;
	private final Class<? extends HeaderRenderer2> cellClass;
	private final ComponentSelection selectionModel = new ComponentSelection();

	public CellLayerFactory( ContainerModel model, Class<? extends HeaderRenderer2> cellClass, Figure parent ) {
		this( model, cellClass, parent, false );
	}

	CellLayerFactory( ContainerModel model, Class<? extends HeaderRenderer2> cellClass, Figure parent, boolean rows ) {
		this.model = model;
		this.rows = rows;
		this.cellClass = (cellClass != null) ? cellClass : HeaderRenderer2.class;
		setSensitive( true );
		if( parent != null )
			parent.add( this );
	}

	/**
	 * Whether the header's cells paint their content (index and icons).
	 */
	boolean isContentPainted() {
		return false;
	}

	public ComponentSelection getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Creates the missing cells (their classes may hide their constructor), drops the surplus
	 * ones and places each over its line. The cells are numbered from the model's first index.
	 * Lines inserted since the container was laid out get their cells when it is laid out again.
	 */
	@Override
	protected void onValidate() {
		CellGrid grid = model.getGrid();
		int count = rows ? model.getComponentCount() : model.getLineCount();
		if( grid != null )
			count = Math.min( count, rows ? grid.totalHeight : grid.totalWidth );
		while( getChildCount() > count )
			removeAt( getChildCount() - 1 );
		while( getChildCount() < count ) {
			try {
				Constructor<? extends HeaderRenderer2> constructor = cellClass.getDeclaredConstructor();
				constructor.setAccessible( true );
				BaseCell cell = constructor.newInstance();
				cell.index = model.getMinimumSize() + getChildCount();
				cell.setSensitive( true );
				add( cell );
			} catch( ReflectiveOperationException ex ) {
				throw new IllegalStateException( ex );
			}
		}

		int size = rows ? getHeight() : getWidth();
		for( int i = 0; i < count; i++ ) {
			int index = model.getMinimumSize() + i;
			boolean inGrid = grid != null && i < (rows ? grid.totalHeight : grid.totalWidth);
			int start = !inGrid ? size * i / count : rows ? grid.getRowStart( index ) : grid.getColumnStart( index );
			int length = !inGrid ? size * (i + 1) / count - start : rows ? grid.getRowSpan( index ) : grid.getColumnSpan( index );
			if( rows )
				getChild( i ).setBounds( 0, start, getWidth(), length );
			else
				getChild( i ).setBounds( start, 0, length, getHeight() );
		}
	}

	/**
	 * Lines deleted since the header was placed (the container is laid out, and the header placed
	 * again, later) lose their cells before it paints.
	 */
	@Override
	public void paint( Graphics g ) {
		if( getChildCount() > (rows ? model.getComponentCount() : model.getLineCount()) )
			onValidate();
		super.paint( g );
	}

	/**
	 * Selects the cell and its line in the grid handler (the lines the column/row actions work on);
	 * with add (Ctrl+click) the cell comes to the selected ones.
	 */
	void selectCell( BaseCell cell, boolean add ) {
		if( add )
			selectionModel.addToSelection( cell );
		else
			selectionModel.setSingleSelection( cell );
		if( model instanceof AbstractLayoutDesigner ) {
			int[] lines = new int[selectionModel.getSelectionCount()];
			for( int i = 0; i < lines.length; i++ )
				lines[i] = ((BaseCell) selectionModel.getSelected()[i]).getIndex();
			java.util.Arrays.sort( lines );
			((AbstractLayoutDesigner) model).selectedLines[rows ? 1 : 0] = lines;
		}
	}

	/**
	 * Shows the menu of the cell's line (the grid handler's column or row actions).
	 */
	void showPopup( BaseCell cell, MouseEvent e ) {
		if( !selectionModel.isSelected( cell ) )
			selectCell( cell, false );
		ActionGroup actions = rows ? model.getVerticalHandle( e, cell.getIndex() ) : model.getHorizontalHandle( e, cell.getIndex() );
		FormEnvironment platform = AppContext.getInstance();
		FormViewSupport factory = (platform != null) ? platform.getDialogFactory() : null;
		if( actions == null || factory == null )
			return;

		JPopupMenu popupMenu = factory.createPopupMenu( actions );
		if( popupMenu != null )
			popupMenu.show( e.getComponent(), e.getX(), e.getY() );
	}

	/**
	 * Runs the action of a double-click on the cell's line (if the grid handler has one).
	 */
	void runAction( BaseCell cell, MouseEvent e ) {
		Action action = rows ? model.getVerticalAction( e, cell.getIndex() ) : model.getHorizontalAction( e, cell.getIndex() );
		if( action != null && action.isEnabled() )
			action.actionPerformed( new java.awt.event.ActionEvent( e.getComponent(), 0, null ) );
	}
}
