package com.garvodor;

import java.util.ArrayList;

/**
 * Traversal filter for selectIndexes(). It consumes the shared index list and fills the shared
 * match list.
 */
class SelectionCollector
	implements SelectionFilter
{
	final IntList indexes;
	final ArrayList matches;
	final SelectionModel model;

	SelectionCollector( SelectionModel model, IntList indexes, ArrayList matches ) {
		this.model = model;
		this.indexes = indexes;
		this.matches = matches;
	}

	// collects the traversed components whose model index is in the index list
	@Override
	public boolean accept( Backdrop d ) {
		if( !(d instanceof InteractiveFigure) )
			return true;

		InteractiveFigure delegate = (InteractiveFigure) d;
		int index = delegate.getModelIndex();
		if( index == Integer.MIN_VALUE )
			return true;

		// Each index is matched once, so if two delegates share an index, only the first one
		// traversed is taken.
		int i = indexes.indexOf( index );
		if( i < 0 )
			return true;

		// add found component to list of matches
		matches.add( delegate );

		// remove found index from index list
		indexes.removeAt( i );

		// stop traversal as soon as all selected components have been found
		return indexes.size() > 0;
	}
}
