package com.garvodor;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * A fluent stream similar to Java streams.
 * Keeps items in an existing or own array, or in a collection.
 *
 */
public interface FluentStream<T>
{
	static <T> FluentStream<T> of( T... items ) {
		// The given array is used directly, without a copy. filter and distinct clone it before
		// their first removal.
		return new ArrayStream<>( items, items.length, false );
	}

	static <T> FluentStream<T> ofCollection( Collection<T> items ) {
		// Without an array factory, only forEach, peek, map, flatMap, anyMatch and allMatch work.
		return new CollectionStream<>( items, null );
	}

	static <T> FluentStream<T> ofCollectionTyped( Collection<T> items, IntFunction<T[]> arrayFactory ) {
		return new CollectionStream<>( items, arrayFactory );
	}

	void forEach(Consumer<? super T> action);

	/**
	 * Runs the action right away, not lazily as Java streams do.
	 */
	FluentStream<T> peek(Consumer<? super T> action);

	/**
	 * Array streams change and return themselves; collection streams return a new array stream.
	 */
	FluentStream<T> filter(Predicate<? super T> predicate);

	<R> FluentStream<R> map(Function<? super T, ? extends R> mapper, IntFunction<R[]> arrayFactory);

	/**
	 * Replaces the items of this stream by the result of applying the given {@code mapper} function to each item.
	 * Array based streams store the mapped items in their own array and return this stream.
	 */
	FluentStream<T> mapInPlace(Function<? super T, ? extends T> mapper);

	<R> FluentStream<R> flatMap(Function<? super T, R[]> mapper, IntFunction<R[]> arrayFactory);

	FluentStream<T> distinct();

	boolean anyMatch(Predicate<? super T> predicate);

	boolean allMatch(Predicate<? super T> predicate);

	/**
	 * Returns all items of this stream as array. The returned array may be a local or shared array.
	 */
	T[] toArray();
}
