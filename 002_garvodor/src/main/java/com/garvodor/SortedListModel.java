package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * A list model offering automatic sorting of elements. Elements are either
 * sorted in their natural order (implementing Comparable) or in the order
 * given by a Comparator.
 * Assumes that all elements in the list are mutually 'comparable'.
 */
public class SortedListModel<E> extends DefaultListModel<E> {
    private Comparator<E> comparator;

    /**
     * Creates a model that sorts elements in their natural order.
     */
    public SortedListModel() {}

    public SortedListModel(Comparator<E> comparator) {
        this.comparator = comparator;
    }

    public SortedListModel(E[] elements) {
        this(elements, null);
    }

    public SortedListModel(E[] elements, Comparator<E> comparator) {
        this.comparator = comparator;

        // sort array (copy) and add in order
        Object[] tmpElements = SortedListModel.sortedCopy(elements, comparator);
        // The elements are already sorted, so they are appended directly without a search per
        // element.
        ensureCapacity(tmpElements.length);
        for (Object tmpElement : tmpElements)
            super.addElement((E) tmpElement);
    }

    /**
     * Inserts the specified element into this list model (orders it properly)
     */
    @Override
    public void addElement(E element) {
        // If empty, just push it in
        if (getSize() == 0) {
            super.addElement(element);
        } else {
            // Otherwise, find out where to insert it
            int added = SortedListModel.binarySearch(this, element, comparator);

            // A miss returns -(point)-1, so -3 inserts at 2. An equal element inserts at the found
            // index, before that match, so duplicates are kept.
            insertElementAt(element, (added < 0) ? (-added) - 1 : added);
        }
    }

    /**
     * Sort elements into a new array using given comparator
     */
    static <E> E[] sortedCopy(E[] elements, Comparator<E> comparator) {
        // Copy elements into new array and sort this array
        E[] tmpElements = elements.clone();
        // A null comparator means natural order, so the elements must be Comparable. Arrays.sort
        // keeps equal elements in their given order.
        Arrays.sort(tmpElements, comparator);
        return (E[]) tmpElements;
    }

    /**
     * Performs a binary search on the given list model.
     * This method assumes the elements of the list model are in sorted order.
     *
     * @param model the list model to search through
     * @param toFind the element to search for
     * @param comparator the comparator, or null to use the natural order
     * @return the index of the element if found; otherwise -(insertion point) - 1
     */
    static <E> int binarySearch(ListModel<E> model, E toFind, Comparator<E> comparator) {
        int low = 0;
        int high = model.getSize()-1;
        while (low <= high) {
            int mid = (low + high) / 2;
            E tmp = model.getElementAt(mid);

            // With no comparator, an element that is not Comparable throws ClassCastException.
            int comp = (comparator != null)
                    ? comparator.compare(tmp, toFind)
                    : ((Comparable<E>) tmp).compareTo(toFind);

            if (comp < 0) {
                low = mid + 1;
            } else if (comp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }

        // Return index to insert at
        return -(low+1);
    }
}
