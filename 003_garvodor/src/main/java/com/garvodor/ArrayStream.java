/*
 * A small in-memory stream over an array prefix: only the first size slots of items count as
 * content, and most operations mutate this stream and return it instead of building a new one.
 * filter and distinct both compact the array in place through filterFrom. map produces a new
 * ArrayStream, and flatMap gathers results into a list wrapped by CollectionStream. Before the
 * first removal the array is cloned, so an array handed in through FluentStream.of is not
 * rearranged by filtering.
 */
package com.garvodor;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * Default {@link FluentStream} implementation that uses an array as backing store.
 *
 */
class ArrayStream<T>
	implements FluentStream<T>
{
	/**
	 * Only indices 0 to size-1 hold stream items; slots beyond size may still hold stale
	 * references after removals.
	 */
	private T[] items;
	private int size;
	/**
	 * True when items is this stream's own array, so filterFrom may move entries without cloning
	 * first; false when it came from the caller.
	 */
	private boolean shared;

	ArrayStream(T[] items, int size, boolean shared) {
		this.items = items;
		this.size = size;
		this.shared = shared;
	}

	@Override
	public void forEach(Consumer<? super T> action) {
		for( int i = 0 ; i < size ; i++ )
			action.accept( items[ i ] );
	}

	@Override
	public FluentStream<T> peek(Consumer<? super T> action) {
		forEach( action );
		return this;
	}

	@Override
	public FluentStream<T> filter(Predicate<? super T> predicate) {
		filterFrom( 0, predicate );
		return this;
	}

	/**
	 * Keeps accepted items by shifting them down to write index k and shrinking this.size for each
	 * rejected one, while the loop bound stays the original size. Example: items a,b,c,d with b
	 * rejected: a stays at 0, the rejection clones the array and size becomes 3, then c moves to 1
	 * and d to 2. Entries before fromIndex are left untouched.
	 */
	private void filterFrom(int fromIndex, Predicate<? super T> predicate) {
		int size = this.size;
		int k = fromIndex;
		for( int i = fromIndex ; i < size ; i++ ) {
			if( predicate.test( items[ i ] ) ) {
				// Writes happen only after a rejection has opened a gap, and that rejection has
				// already called ensureUnshared, so the caller's array is never overwritten.
				if( k < i )
					items[ k ] = items[ i ];
				k++;
			} else {
				ensureUnshared();

				// remove
				this.size--;
			}
		}
	}

	@Override
	public <R> FluentStream<R> map(Function<? super T, ? extends R> mapper, IntFunction<R[]> arrayFactory) {
		// The new array is sized to the current size, so only the live items are mapped.
		R[] newItems = arrayFactory.apply( size );
		for( int i = 0 ; i < size ; i++ )
			newItems[ i ] = mapper.apply( items[ i ] );
		return new ArrayStream<>( newItems, size, true );
	}

	@Override
	public FluentStream<T> mapInPlace(Function<? super T, ? extends T> mapper) {
		for( int i = 0 ; i < size ; i++ )
			items[ i ] = mapper.apply( items[ i ] );
		return this;
	}

	@Override
	public <R> FluentStream<R> flatMap(Function<? super T, R[]> mapper, IntFunction<R[]> arrayFactory) {
		ArrayList<R> newItems = new ArrayList<>();
		for( int i = 0 ; i < size ; i++ ) {
			for( R newitem : mapper.apply( items[ i ] ) )
				newItems.add( newitem );
		}
		return new CollectionStream<>( newItems, arrayFactory );
	}

	@Override
	public FluentStream<T> distinct() {
		for( int i = 0 ; i < size ; i++ ) {
			T item = items[ i ];
			// Removes every later item equal to the current one; earlier positions are already
			// unique, so the first occurrence of each value is kept.
			filterFrom( i + 1, s -> !item.equals( s ) );
		}
		return this;
	}

	@Override
	public boolean anyMatch(Predicate<? super T> predicate) {
		for( int i = 0 ; i < size ; i++ ) {
			if( predicate.test( items[ i ] ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean allMatch(Predicate<? super T> predicate) {
		for( int i = 0 ; i < size ; i++ ) {
			if( !predicate.test( items[ i ] ) )
				return false;
		}
		return true;
	}

	@Override
	public T[] toArray() {
		// When no slots are unused, the backing array itself is returned rather than a copy.
		if( size == items.length )
			return items;

		@SuppressWarnings("unchecked")
		T[] newItems = (T[]) Array.newInstance( items.getClass().getComponentType(), size );
		System.arraycopy( items, 0, newItems, 0, size );
		return newItems;
	}

	// copies the items array once before it is modified, unless the flag is already set
	private void ensureUnshared() {
		if( shared )
			return;

		items = items.clone();
		shared = true;
	}
}
