package com.garvodor;

import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

/**
 * Inserts copyCount cells at lineIndex, before or after that line depending on `before`.
 */
public class InsertLineAction
	extends ComponentSpecBase
{
	private final boolean before;
	private final int lineIndex;
	private final int copyCount;
	private final TaggedValue firstCell;
	private final TaggedValue lastCell;
	boolean undoGrouped = true;
	final InsetsProvider designer;

	public InsertLineAction( InsetsProvider designer, boolean before, int lineIndex, int copyCount, TaggedValue firstCell, TaggedValue lastCell ) {
		super( designer, "insertLine" );
		this.designer = designer;
		this.before = before;
		this.lineIndex = lineIndex;
		this.copyCount = copyCount;
		this.firstCell = firstCell;
		this.lastCell = lastCell;

		ActionUtils.setFlags( this, before ? 0 : 256 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Returns before startChange, so a refused change never opens an undo group.
		if( !ChangeGuard.isChangeAllowed() )
			return;

		// The same flag guards endChange below, so startChange and endChange always come in pairs.
		if( undoGrouped )
			designer.startChange();

		FormContainer parentContainer = designer.getContainer();
		TaggedValue[] linearCells = new TaggedValue[copyCount];

		// Holding Shift forces the plain first-cell fill even when insert-copy is on.
		if( designer.isInsertCopy() && (e.getModifiers() & ActionEvent.SHIFT_MASK) == 0 ) {
			GridIndexMapper mapper = new GridIndexMapper( designer, before );
			TaggedValue[] linear = mapper.orderForInsert( lineIndex, firstCell, lastCell );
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

		if( before )
			designer.insertCellsBefore( lineIndex, linearCells );
		else
			designer.insertCellsAfter( lineIndex, linearCells );

		// With copyCount 1 this count is the length of the mapper's array, not copyCount.
		ArrayHelper.notifyInserted( parentContainer, lineIndex, linearCells.length,
			designer.getLineDescription( before ) );

		if( undoGrouped )
			designer.endChange();
	}
}
