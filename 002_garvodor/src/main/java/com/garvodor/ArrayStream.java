/*
 * Element stream over the first size slots of an array, where intermediate operations run eagerly
 * and most return this same object after changing it in place. filter and distinct compact the
 * kept elements toward the front and shrink size. Before the first write, unshare clones the array
 * unless the shared flag is already set, so an array passed in with the flag false is not written.
 * map builds a new array-backed stream, and flatMap hands its results to ListStream.
 */
package com.garvodor;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

class ArrayStream<T>
    implements ElementStream<T>
{
    private T[] elements;
    private int size;
    /**
     * When false, unshare clones elements before the first in-place write and then sets this to
     * true; when true, writes go straight to the current array.
     */
    private boolean shared;

    ArrayStream(T[] elements, int size, boolean shared) {
        this.elements = elements;
        this.size = size;
        this.shared = shared;
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        for (int i = 0; i < size; i++)
            action.accept(elements[i]);
    }

    @Override
    public ElementStream<T> peek(Consumer<? super T> action) {
        forEach(action);
        return this;
    }

    @Override
    public ElementStream<T> filter(Predicate<? super T> predicate) {
        retainFrom(0, predicate);
        return this;
    }

    /**
     * Keeps the elements from index start onward that pass the predicate, sliding each kept one
     * down to index count; slots below start are untouched. limit holds the old size because size
     * drops on each removal. Example: start 0 and [a,x,b] with x rejected leaves [a,b] and size 2.
     */
    private void retainFrom(int start, Predicate<? super T> predicate) {
        int limit = size;
        int count = start;
        for (int i = start; i < limit; i++) {
            if (predicate.test(elements[i])) {
                // A write only happens after at least one removal, and that removal has already
                // called unshare.
                if (count < i)
                    elements[count] = elements[i];
                count++;
            }
            else {
                unshare();
                size--;
            }
        }
    }

    @Override
    public <R> ElementStream<R> map(Function<? super T, ? extends R> mapper, IntFunction<R[]> generator) {
        // generator receives the exact size, so the result has no unused slots.
        R[] array = generator.apply(size);
        for (int i = 0; i < size; i++)
            array[i] = mapper.apply(elements[i]);

        // The new array belongs only to the new stream, so the flag is passed as true and later
        // writes make no copy.
        return new ArrayStream<>(array, size, true);
    }

    @Override
    public ElementStream<T> replaceAll(Function<? super T, ? extends T> mapper) {
        unshare();
        for (int i = 0; i < size; i++)
            elements[i] = mapper.apply(elements[i]);

        return this;
    }

    @Override
    public <R> ElementStream<R> flatMap(Function<? super T, R[]> mapper, IntFunction<R[]> generator) {
        ArrayList<R> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            R[] items = mapper.apply(elements[i]);
            for (R item : items) {
                list.add(item);
            }
        }

        return new ListStream<>(list, generator);
    }

    @Override
    public ElementStream<T> distinct() {
        for (int i = 0; i < size; i++) {
            T element = elements[i];
            // Removes every later element equal to this one, so first occurrences survive in
            // order: [a,b,a,c,b] becomes [a,b,c] with size 3.
            retainFrom(i + 1, t -> !element.equals(t));
        }
        return this;
    }

    @Override
    public boolean anyMatch(Predicate<? super T> predicate) {
        for (int i = 0; i < size; i++) {
            if (predicate.test(elements[i]))
                return true;
        }
        return false;
    }

    @Override
    public boolean allMatch(Predicate<? super T> predicate) {
        for (int i = 0; i < size; i++) {
            if (!predicate.test(elements[i]))
                return false;
        }
        return true;
    }

    @Override
    public T[] toArray() {
        // When every slot is in use, the backing array itself is returned instead of a copy.
        if (size == elements.length)
            return elements;

        // copy the used part into an array of the same component type
        T[] array = (T[]) Array.newInstance(elements.getClass().getComponentType(), size);
        System.arraycopy(elements, 0, array, 0, size);

        return array;
    }

    /** copies the array before the first modification, unless already copied */
    private void unshare() {
        if (shared)
            return;

        elements = elements.clone();
        shared = true;
    }
}
