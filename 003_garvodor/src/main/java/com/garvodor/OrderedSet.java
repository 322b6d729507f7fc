/*
 * Set that keeps elements in a list in insertion order and rejects duplicates with a linear
 * contains check before each add. The bulk operations come from the base class and run through add
 * and remove, so they keep the same no-duplicate rule.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A set backed by a list that keeps its elements in insertion order.
 */
public class OrderedSet
	extends AbstractBulkSet
{
	public static OrderedSet of( Object o0 ) {
		OrderedSet s = new OrderedSet( 1 );
		s.add( o0 );
		return s;
	}

	public static OrderedSet of( Object o0, Object o1 ) {
		OrderedSet s = new OrderedSet( 1 );
		s.add( o0 );
		s.add( o1 );
		return s;
	}

	public static OrderedSet of( Object o0, Object o1, Object o2 ) {
		OrderedSet s = new OrderedSet( 1 );
		s.add( o0 );
		s.add( o1 );
		s.add( o2 );
		return s;
	}

	//---- class OrderedSet ---------------------------------------------------

	private final List elements;

	public OrderedSet() {
		this( 1 );
	}

	public OrderedSet( int initialCapacity ) {
		elements = new ArrayList( initialCapacity );
	}

	public OrderedSet( Collection elements ) {
		this();
		// Goes through add for each element, so repeated input keeps its first occurrence only,
		// e.g. [a, b, a] becomes [a, b].
		addAll( elements );
	}

	@Override
	public boolean add( Object element ) {
		// Membership is by equals, checked across the whole list, so add costs time proportional
		// to the size.
		return elements.contains( element )
			? false
			: elements.add( element );
	}

	@Override
	public boolean remove( Object element ) {
		// Since add never stores a duplicate, removing the first match removes the element
		// entirely.
		return elements.remove( element );
	}

	@Override
	public final boolean contains( Object element ) {
		return elements.contains( element );
	}

	@Override
	public final Object[] toArray() {
		return elements.toArray();
	}

	@Override
	public final Object[] toArray( Object[] a ) {
		return elements.toArray( a );
	}

	@Override
	public final Iterator iterator() {
		return elements.iterator();
	}

	@Override
	public final int size() {
		return elements.size();
	}


	@Override
	public final boolean isEmpty() {
		return elements.isEmpty();
	}

	@Override
	public final boolean containsAll( Collection c ) {
		return elements.containsAll( c );
	}

	@Override
	public String toString() {
		return elements.toString();
	}

}
