/*
 * Reports only equal (0) or not equal (1). Two borders are compared through
 * BorderPropertyEditor.equalBorders, null matches only null, and other objects match when their
 * classes are identical.
 */
package com.garvodor;

import java.util.Comparator;

import javax.swing.border.Border;

class BorderComparator implements Comparator<Object> {
    final BorderPropertyEditor editor;

    BorderComparator(BorderPropertyEditor editor) { this.editor = editor; }

    @Override
    public int compare(Object o1, Object o2) {
        boolean equal = (o1 instanceof Border && o2 instanceof Border)
            ? BorderPropertyEditor.equalBorders((Border) o1, (Border) o2)
            : (o1 == null || o2 == null) ? o1 == o2 : o1.getClass() == o2.getClass();
        return equal ? 0 : 1;
    }
}
