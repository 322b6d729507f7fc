/*
 * Callbacks that Figure invokes on child add, child removal, validation start and invalidation.
 */
package com.garvodor;

public interface FigureListener {

    void figureAdded(Figure child, Object userData);

    void figureRemoved(Figure child);

    void figureValidating(Figure child);

    void invalidated();
}
