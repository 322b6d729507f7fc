package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Inserts copyCount cells at lineIndex, as columns or as rows depending on `before`.
 */
public class InsertLineAction
	extends AbstractSpecAction
{
	private final int lineIndex;
	private final int copyCount;
	private final ComponentItem firstCell;
	private final ComponentItem lastCell;
	boolean undoGrouped = true;

	public InsertLineAction( ContainerHandler designer, boolean before, int lineIndex, int copyCount, ComponentItem firstCell, ComponentItem lastCell ) {
		super( designer, before );
		this.lineIndex = lineIndex;
		this.copyCount = copyCount;
		this.firstCell = firstCell;
		this.lastCell = lastCell;

		putValue( NAME, firstCell.isFlag() ? "Insert Gap" : before ? "Insert Column" : "Insert Row" );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Returns before beginUpdate, so a refused change never opens an undo group.
		if( !designer.isEditable() )
			return;

		// The same flag guards endUpdate below, so beginUpdate and endUpdate always come in pairs.
		if( undoGrouped )
			container.beginUpdate();

		AbstractLayoutDesigner grid = (AbstractLayoutDesigner) container;
		ComponentItem[] linearCells = new ComponentItem[copyCount];

		// Holding Shift forces the plain first-cell fill even when insert-copy is on.
		if( lastCell != null && (e.getModifiers() & ActionEvent.SHIFT_MASK) == 0 ) {
			ComponentItem[] linear = (primary ? grid.getHorizontalGaps() : grid.getVerticalGaps())
				.getCellOrder( lineIndex, firstCell, lastCell );
			// Example: a mapped line of 2 cells and copyCount 5 gives A B A B A; Math.min cuts the
			// last chunk short.
			if( copyCount > 1 ) {
				// replicate the inserted line as needed to fill linearCells
				for( int i = 0; i < linearCells.length; i += linear.length )
					System.arraycopy( linear, 0, linearCells, i,
						Math.min( linear.length, linearCells.length - i ) );
			} else
				linearCells = linear;
		} else {
			// just copy first cell for all insert cells
			for( int i=0; i < linearCells.length; i++ )
				linearCells[i] = firstCell;
		}

		if( primary )
			grid.insertColumnSpecs( lineIndex, linearCells );
		else
			grid.insertRowSpecs( lineIndex, linearCells );

		// With copyCount 1 this count is the length of the mapped array, not copyCount.
		grid.shiftComponents( primary, lineIndex, linearCells.length );

		if( undoGrouped )
			container.endUpdate();
	}
}
