package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

/**
 * Managed layout for wrapped layout managers that implement LayoutManager2.
 */
class DesignLayoutManager2 extends DesignLayoutManager implements LayoutManager2 {

  /**
   * Always the same object as host; both come from the constructor argument.
   */
  final FormDesignerPanel rootHost;

/**
 * Initializes the managed layout with host and container.
 */
  public DesignLayoutManager2(FormDesignerPanel host, Container container, LayoutManager layout) {
    super(host, container, layout);
    rootHost = host;
  }

  /**
   * Every method here casts layoutManager, so the wrapped manager must implement LayoutManager2 or a
   * ClassCastException follows.
   */
  public void addLayoutComponent(Component comp, Object constraints) {
    ((LayoutManager2)layoutManager).addLayoutComponent(comp, constraints);
  }

  public float getLayoutAlignmentX(Container target) {
    return ((LayoutManager2)layoutManager).getLayoutAlignmentX(target);
  }

  public float getLayoutAlignmentY(Container target) {
    return ((LayoutManager2)layoutManager).getLayoutAlignmentY(target);
  }

  /**
   * Invalidates the wrapped layout unless an animation is running.
   */
  public void invalidateLayout(Container target) {
    // While animating, invalidation is not passed on, so the wrapped layout keeps its current
    // state until the animation ends.
    if (!isAnimating())
      ((LayoutManager2)layoutManager).invalidateLayout(target);
  }

  public Dimension maximumLayoutSize(Container target) {
    return ((LayoutManager2)layoutManager).maximumLayoutSize(target);
  }
}
