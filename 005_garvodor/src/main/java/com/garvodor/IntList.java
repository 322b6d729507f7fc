/*
 * Stores ints in an array that grows on demand, with size counting the used slots; slots past size
 * hold leftover values. Insert and removal shift later elements, clear only resets size, and the
 * array never shrinks. toArray returns a copy of the used slots only.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Growable list of primitive ints.
 */
public class IntList {

private int size;

private int[] elements;

    public IntList() {
        this( 10 );
    }

    public IntList( int capacity ) {
        elements = new int[capacity];
    }

    /**
     * Copies the array, so later changes to the caller's array do not reach the list.
     */
    public IntList( int[] array ) {
        this.size = array.length;

        elements = new int[size];
        System.arraycopy( array, 0, elements, 0, size );
    }

    public void ensureCapacity( int capacity ) {
        if( capacity > elements.length ) {
            // Grows to 1.5 times plus one, or to the requested capacity if that is larger; e.g. 10
            // becomes 16, and 0 becomes 1.
            int newCapacity = ( elements.length * 3 ) / 2 + 1;
            if( newCapacity < capacity ) {
                newCapacity = capacity;
            }

            int[] newElements = new int[newCapacity];
            System.arraycopy( elements, 0, newElements, 0, size );
            elements = newElements;
        }
    }

    public int size() {
        return size;
    }

    public int get( int index ) {
        checkIndex( index );
        return elements[index];
    }

    public int set( int index, int element )  {
        checkIndex( index );

        int old = elements[index];
        elements[index] = element;
        return old;
    }

    public void add( int element )  {
        ensureCapacity( size + 1 );
        elements[size++] = element;
    }

    public void insert( int index, int element )  {
        if( index < 0 || index > size ) {
            throwIndexOutOfBounds( index );
        }

        ensureCapacity( size + 1 );
        // Shifts the tail right by one so the new element can take index.
        if( index < size ) {
            System.arraycopy( elements, index, elements, index + 1, size - index );
        }
        elements[index] = element;
        size++;
    }

    public int removeAt( int index ) {
        checkIndex( index );

        int element = elements[index];
        // Moves the size - index - 1 elements after index one slot left; e.g. size 5, index 1
        // moves 3.
        System.arraycopy( elements, index + 1, elements, index, size - index - 1 );
        size--;

        return element;
    }

    public void removeRange( int index, int count ) {
        if( index < 0 || index + count > size ) {
            throwIndexOutOfBounds( index );
        }

        int end = index + count;
        System.arraycopy( elements, end, elements, index, size - end );
        size -= count;
    }

    public void clear() {
        // Keeps the array and its contents; only size drops to zero.
        size = 0;
    }

    public boolean contains( int elem ) {
        return indexOf( elem ) >= 0;
    }

    public int indexOf( int elem ) {
        for( int i = 0; i < size; i++ ) {
            if( elements[i] == elem ) {
                return i;
            }
        }
        return -1;
    }

    public void sort() {
        // Sorts only the used slots, leaving the unused ones untouched.
        Arrays.sort( elements, 0, size );
    }

    public int[] toArray() {
        int[] copy = new int[size];
        System.arraycopy( elements, 0, copy, 0, size );
        return copy;
    }

    private void checkIndex( int index ) {
        // Only the upper bound is checked here; a negative index is rejected by the array access
        // itself with ArrayIndexOutOfBoundsException.
        if( index >= size ) {
            throwIndexOutOfBounds( index );
        }
    }

    private void throwIndexOutOfBounds( int index ) {
        throw new IndexOutOfBoundsException( "Index: " + index + ", Size: " + size );
    }
}
