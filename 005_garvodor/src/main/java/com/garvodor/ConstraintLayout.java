/*
 * Positions each child at the location stored for it and sizes it to its stored size, or to its
 * preferred size when none is stored. Constraints live in a map keyed by component: they are
 * filled when a child is added with a ComponentConstraint and dropped on removal. They can be
 * changed later through setConstraintLocation and setConstraintSize. Nothing is cached, so both
 * layoutContainer and preferredLayoutSize read the map afresh on every call.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.HashMap;

/**
 * A custom layout that arranges components according to their specified constraints.
 * It positions children using per-component location and size tracked by the layout manager.
 */
class ConstraintLayout implements LayoutManager2 {

  private final HashMap<Component, ComponentConstraint> componentConstraints;
  final FormDesignerPanel host;

  ConstraintLayout(FormDesignerPanel host) {
    this.host = host;
    componentConstraints = new HashMap<Component, ComponentConstraint>();
  }

  public void addLayoutComponent(String name, Component comp) {
    // Only constraint objects are accepted, so the name-based add always fails.
    throw new IllegalArgumentException();
  }

  public void addLayoutComponent(Component comp, Object constraints) {
    if (!(constraints instanceof ComponentConstraint))
      throw new IllegalArgumentException();

    componentConstraints.put(comp, (ComponentConstraint) constraints);
  }

  public void removeLayoutComponent(Component comp) {
    componentConstraints.remove(comp);
  }

  /**
   * Locations are offset by the container insets, matching the insets added around the extent in
   * preferredLayoutSize.
   */
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component comp = parent.getComponent(i);
      ComponentConstraint constraint = getConstraints(comp);

      comp.setLocation(
        insets.left + constraint.location.x,
        insets.top + constraint.location.y);

      comp.setSize(
        constraint.size != null
          ? constraint.size
          : ensureNonZero(comp.getPreferredSize()));
    }
  }

  /**
   * Nothing to clear, because every size is recomputed from the map on demand.
   */
  public void invalidateLayout(Container target) {
  }

  public Dimension minimumLayoutSize(Container parent) {
    int min = UIScaler.scale2(20);
    return new Dimension(min, min);
  }

  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /**
   * The preferred size is the furthest right and bottom edge of any child plus the insets. For
   * example, a child at (30,40) sized 100x20 gives 130x60 before the insets are added.
   */
  public Dimension preferredLayoutSize(Container parent) {
    int maxw = 0, maxh = 0;
    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component comp = parent.getComponent(i);
      ComponentConstraint constraint = getConstraints(comp);
      Dimension size = constraint.size != null
        ? constraint.size
        : ensureNonZero(comp.getPreferredSize());

      maxw = Math.max(maxw, constraint.location.x + size.width);
      maxh = Math.max(maxh, constraint.location.y + size.height);
    }

    Insets insets = parent.getInsets();
    return new Dimension(
      insets.left + maxw + insets.right,
      insets.top + maxh + insets.bottom);
  }

  /**
   * Only the stored constraint changes. The new Point object itself is kept, and it takes effect
   * on the next layoutContainer pass.
   */
  void setConstraintLocation(Component comp, Point location) {
    getConstraints(comp).location = location;
  }

  void setConstraintSize(Component comp, Dimension size) {
    getConstraints(comp).size = size;
  }

  ComponentConstraint getConstraints(Component comp) {
    return componentConstraints.get(comp);
  }

  /**
   * Only a zero width or height triggers the clamp, and then both sides are raised to at least the
   * scaled minimum. With a minimum of 20, 0x50 becomes 20x50 and 0x10 becomes 20x20, while 5x5
   * stays 5x5.
   */
  private Dimension ensureNonZero(Dimension size) {
    if (size.width != 0 && size.height != 0)
      return size;

    int min = UIScaler.scale2(20);
    return new Dimension(
      Math.max(size.width, min),
      Math.max(size.height, min));
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }
}
