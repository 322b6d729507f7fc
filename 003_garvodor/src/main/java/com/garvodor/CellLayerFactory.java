package com.garvodor;

/**
 * The header of a grid container's columns: one cell figure (of the given HeaderRenderer2
 * class, or HeaderRenderer2 itself) for each line of the container model, laid out side by side
 * over the header's width. The header is added to the parent figure, if one is given.
 */
public class CellLayerFactory
	extends InteractiveFigure
{
	final ContainerModel model;
	private final Class<? extends HeaderRenderer2> cellClass;
	private final ComponentSelection selectionModel = new ComponentSelection();

	public CellLayerFactory( ContainerModel model, Class<? extends HeaderRenderer2> cellClass, Figure parent ) {
		this.model = model;
		this.cellClass = (cellClass != null) ? cellClass : HeaderRenderer2.class;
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
	 * Creates the missing cells, drops the surplus ones and gives each an equal share of the
	 * header's width.
	 */
	@Override
	protected void onValidate() {
		int count = model.getLineCount();
		while( getChildCount() > count )
			removeAt( getChildCount() - 1 );
		while( getChildCount() < count ) {
			try {
				BaseCell cell = cellClass.getDeclaredConstructor().newInstance();
				cell.index = getChildCount();
				add( cell );
			} catch( ReflectiveOperationException ex ) {
				throw new IllegalStateException( ex );
			}
		}

		for( int i = 0; i < count; i++ ) {
			int x = getWidth() * i / count;
			getChild( i ).setBounds( x, 0, getWidth() * (i + 1) / count - x, getHeight() );
		}
	}

}
