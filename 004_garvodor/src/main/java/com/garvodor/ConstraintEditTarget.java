/*
 * Contract for an object that holds a root model, an index and a current plus an original
 * constraint reference; replaceConstraint reports success as a boolean.
 */
package com.garvodor;

public interface ConstraintEditTarget {
    ModelRoot getRootModel();
    void setRootModel(ModelRoot model);

    int getIndex();
    void setIndex(int index);

    ConstraintRef getCurrentConstraint();
    void setCurrentConstraint(ConstraintRef current);

    ConstraintRef getOriginalConstraint();
    void setOriginalConstraint(ConstraintRef original);

    boolean replaceConstraint(ConstraintRef oldConstraint, ConstraintRef constraint);
}
