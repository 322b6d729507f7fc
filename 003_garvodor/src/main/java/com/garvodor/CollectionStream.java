/*
 * Wraps a collection without copying it. Reads and forEach iterate the collection directly. filter
 * and distinct first copy it into an array via toArray, then continue as an ArrayStream, so the
 * collection itself is never changed. map and flatMap collect into new storage of the result type.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * Default {@link FluentStream} implementation that uses a collection as backing store.
 *
 */
class CollectionStream<T>
	implements FluentStream<T>
{
	private final Collection<T> items;
	/**
	 * Builds typed arrays for toArray. It is null when created through ofCollection, and then
	 * toArray, filter, distinct and mapInPlace cannot work.
	 */
	private final IntFunction<T[]> arrayFactory;

	CollectionStream(Collection<T> items, IntFunction<T[]> arrayFactory) {
		this.items = items;
		this.arrayFactory = arrayFactory;
	}

	@Override
	public void forEach(Consumer<? super T> action) {
		for( T item : items )
			action.accept( item );
	}

	@Override
	public FluentStream<T> peek(Consumer<? super T> action) {
		forEach( action );
		return this;
	}

	@Override
	public FluentStream<T> filter(Predicate<? super T> predicate) {
		T[] newItems = toArray();
		// The array is a fresh copy, so flagging it as owned lets the filter compact it without
		// cloning again.
		return new ArrayStream<>( newItems, newItems.length, true ).filter( predicate );
	}

	@Override
	public <R> FluentStream<R> map(Function<? super T, ? extends R> mapper, IntFunction<R[]> newArrayFactory) {
		// Sized from items.size() before iterating, so the collection must not change size while
		// mapping.
		R[] newItems = newArrayFactory.apply( items.size() );
		int i = 0;
		for( T item : items )
			newItems[ i++ ] = mapper.apply( item );
		return new ArrayStream<>( newItems, newItems.length, true );
	}

	@Override
	public FluentStream<T> mapInPlace(Function<? super T, ? extends T> mapper) {
		// Unlike ArrayStream, this returns a new array-backed stream and leaves the collection
		// untouched.
		return map( mapper, arrayFactory );
	}

	@Override
	public <R> FluentStream<R> flatMap(Function<? super T, R[]> mapper, IntFunction<R[]> newArrayFactory) {
		ArrayList<R> newItems = new ArrayList<>();
		for( T item : items ) {
			for( R newitem : mapper.apply( item ) )
				newItems.add( newitem );
		}
		return new CollectionStream<>( newItems, newArrayFactory );
	}

	@Override
	public FluentStream<T> distinct() {
		T[] newItems = toArray();
		return new ArrayStream<>( newItems, newItems.length, true ).distinct();
	}

	@Override
	public boolean anyMatch(Predicate<? super T> predicate) {
		for( T item : items ) {
			if( predicate.test( item ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean allMatch(Predicate<? super T> predicate) {
		for( T item : items ) {
			if( !predicate.test( item ) )
				return false;
		}
		return true;
	}

	@Override
	public T[] toArray() {
		return items.toArray( arrayFactory.apply( items.size() ) );
	}
}
