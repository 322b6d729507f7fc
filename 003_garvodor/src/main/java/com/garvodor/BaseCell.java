package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * A cell of a grid header: the figure of one line of a grid container, created and placed by
 * its header (a CellLayerFactory), which also holds the selected cells.
 */
public abstract class BaseCell
	extends InteractiveFigure
{
	int index;

	/**
	 * Set while the mouse is over the cell.
	 */
	boolean highlighted;

	/**
	 * Whether the cell paints its content itself; the header paints no content for it otherwise.
	 */
	abstract boolean isContentPainted();

	public CellLayerFactory getContainer() {
		return (CellLayerFactory) getParent();
	}

	public int getIndex() {
		return index;
	}

	/**
	 * A gap line of the grid is shown empty.
	 */
	public boolean isEmpty() {
		CellLayerFactory header = getContainer();
		ComponentItem cell = header.rows ? header.model.getLineCell( index ) : header.model.getCell( index );
		return cell != null && cell.isFlag();
	}

	/**
	 * A press selects the cell's line in its header (Ctrl+click adds it to the selected lines, a
	 * right click on a selected line keeps them for its menu); a double-click runs the line's action.
	 */
	@Override
	public DragTool getTool( MouseEvent event ) {
		if( event.getID() != MouseEvent.MOUSE_PRESSED )
			return null;
		CellLayerFactory header = getContainer();
		if( !SwingUtilities.isRightMouseButton( event ) || !header.getSelectionModel().isSelected( this ) )
			header.selectCell( this, event.isControlDown() );
		if( event.getClickCount() == 2 )
			header.runAction( this, event );

		// the press stays with the header (no other tool selects what lies under it)
		return new DragTool() {
			@Override
			public void press( MouseEvent e ) {
			}

			@Override
			public void drag( MouseEvent e ) {
			}

			@Override
			public void release( MouseEvent e ) {
			}

			@Override
			public void cancel() {
			}
		};
	}

	protected void drawIcon( Icon icon, Graphics g, int x, int y ) {
		icon.paintIcon( (Component) null, g, x, y );
	}
}
