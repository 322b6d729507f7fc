/*
 * Reads and writes a component's grid column and row in layout constraints, and reports a size
 * mode.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

public interface LayoutConstraintAccessor {

    int getGridX(FormLayoutConstraints constraints);

    int getGridY(FormLayoutConstraints constraints);

    void setGridX(FormLayoutConstraints constraints, int value);

    void setGridY(FormLayoutConstraints constraints, int value);

    int getSizeMode();
}
