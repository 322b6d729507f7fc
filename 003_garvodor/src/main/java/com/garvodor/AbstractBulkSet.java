package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Skeletal implementation of the {@link java.util.Set} interface that
 * implements the bulk operations by calling the single-element operations on self.
 */
public abstract class AbstractBulkSet
	implements Set
{
	/**
	 * Copies the elements first so remove() does not modify the set while it is being iterated.
	 */
	@Override
	public final void clear() {
		for( Object e : new ArrayList( this ) )
			remove( e );
	}

	/**
	 * True if at least one add() changed the set; every element is still tried.
	 */
	@Override
	public final boolean addAll( Collection c ) {
		boolean result = false;
		for( Object e : c )
			result |= add( e );
		return result;
	}

	@Override
	public final boolean removeAll( Collection c ) {
		boolean result = false;
		for( Object e : c )
			result |= remove( e );
		return result;
	}

	/**
	 * Depends on the iterator supporting remove().
	 */
	@Override
	public final boolean retainAll( Collection c ) {
		boolean result = false;
		for( Iterator it = iterator(); it.hasNext(); ) {
			if( !c.contains( it.next() ) ) {
				it.remove();
				result = true;
			}
		}
		return result;
	}

}
