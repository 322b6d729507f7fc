package com.garvodor;

import java.util.Comparator;

/**
 * Ascending by start. At equal starts, longer runs come first, so mergeRuns layers shorter runs on
 * top.
 */
final class StyleRunComparator implements Comparator {
    public int compareRuns(StyleRun run1, StyleRun run2) {
        int diff = run1.getStart() - run2.getStart();
        if (diff != 0)
            return diff;

        // if two runs start at same position, sort longer runs before shorter runs
        return run2.getLength() - run1.getLength();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareRuns((StyleRun) o1, (StyleRun) o2);
    }
}
