/*
 * Groups several InteractiveFigures and names one of them primary, on top of the state kept by
 * StyleFlags, whose constructors it forwards to.
 */
package com.garvodor;

public class GroupFigure extends StyleFlags {
  private InteractiveFigure[] figures;
  private InteractiveFigure primaryFigure;

  public GroupFigure() {
  }

  public GroupFigure(Object layer) {
    super(layer);
  }

  public GroupFigure(final GroupFigure group) {
    // Shares the source's figures array by reference, so later writes to its elements show in both
    // groups.
    super(group);
    this.figures = group.figures;
    this.primaryFigure = group.primaryFigure;
  }

  public InteractiveFigure[] getFigures() {
    // Returns the stored array itself, not a copy.
    return figures;
  }

  public void setFigures(final InteractiveFigure[] figures) {
    this.figures = figures;
  }

  public void setFigures(final InteractiveFigure figure) {
    // Wraps a single figure in a one-element array.
    this.figures = new InteractiveFigure[]{figure};
  }

  public InteractiveFigure getPrimaryFigure() {
    return primaryFigure;
  }

  public void setPrimaryFigure(final InteractiveFigure primaryFigure) {
    this.primaryFigure = primaryFigure;
  }
}
