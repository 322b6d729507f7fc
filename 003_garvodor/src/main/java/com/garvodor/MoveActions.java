package com.garvodor;

import java.util.ArrayList;

/**
 * The "move" edit as a layout handler with room for a few components takes it (its adjustDrag):
 * the dragged figures cut down to that many, the pressed one first.
 */
class MoveActions
{
	/**
	 * A copy of the move with at most maxCount of its figures (the edit itself if it has no more).
	 */
	static FigureDelta create( int maxCount, FigureDelta delta ) {
		InteractiveFigure[] figures = delta.getFigures();
		if( figures.length <= maxCount )
			return delta;

		ArrayList<InteractiveFigure> kept = new ArrayList<>( maxCount );
		kept.add( delta.getPrimaryFigure() );
		for( int i = 0; i < figures.length && kept.size() < maxCount; i++ ) {
			if( figures[i] != delta.getPrimaryFigure() )
				kept.add( figures[i] );
		}

		FigureDelta move = new FigureDelta( delta );
		move.setFigures( kept.toArray( new InteractiveFigure[kept.size()] ) );
		return move;
	}

	/**
	 * The move of the pressed figure alone (a container that holds one component).
	 */
	static FigureDelta toMoveAction( FigureDelta delta ) {
		return create( 1, delta );
	}
}
