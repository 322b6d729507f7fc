/*
 * Keeps at most one snapshot overlay per component, keyed by identity. Each overlay is added at
 * index 0 of the nearest BufferedComponent ancestor, and removing it makes the component visible
 * again if it was hidden. fadeOut shows a fully opaque overlay and schedules an animation whose
 * OverlayListener updates the alpha and then removes the overlay when finished.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.util.IdentityHashMap;

import javax.swing.SwingUtilities;

/**
 * Manages snapshot overlays used to fade out components.
 */
class OverlayManager {

  private final IdentityHashMap<Component, SnapshotOverlay> overlays;
  private int sequence;
  final FormDesignerPanel host;

  OverlayManager(FormDesignerPanel host) {
    this.host = host;
    overlays = new IdentityHashMap<Component, SnapshotOverlay>();
  }

/**
 * Shows a snapshot overlay of the component; hides the component if the
 * overlay starts fully transparent.
 */
  void showOverlay(Component target, float startAlpha, boolean animateOnAdd) {
    // Any earlier overlay for the same target is removed first, which keeps one overlay per
    // component.
    removeOverlay(target);
    // A zero-sized target is skipped, since a BufferedImage cannot have a zero width or height.
    if (target.getWidth() <= 0 || target.getHeight() <= 0)
      return; // nothing to animate

    BufferedComponent parent = (BufferedComponent)
      SwingUtilities.getAncestorOfClass(BufferedComponent.class, target);
    if (parent == null)
      return; // nothing to animate

    Point location = SwingUtilities.convertPoint(target, 0, 0, parent);
    SnapshotOverlay overlay = new SnapshotOverlay(target);
    overlay.setAlpha(startAlpha);
    overlay.setBounds(location.x, location.y, target.getWidth(), target.getHeight());
    // A start alpha of 0 hides the real component. The hidden flag lets removeOverlay show it
    // again.
    if (startAlpha == 0 && target.isVisible()) {
      overlay.hidden = true;
      target.setVisible(false);
    }

    // With deferred adding, the map entry is still stored at once, so alpha updates and removal
    // can find the overlay before it is added.
    if (animateOnAdd)
      EventQueue.invokeLater(new OverlayAddTask(this, parent, overlay));
    else
      parent.add(overlay, 0);

    overlays.put(target, overlay);
  }

/**
 * Removes the overlay and shows the component again if it was hidden.
 */
  void removeOverlay(Component target) {
    SnapshotOverlay overlay = overlays.remove(target);
    if (overlay == null)
      return;

    if (overlay.hidden)
      overlay.target.setVisible(true);

    Container parent = overlay.getParent();
    if (parent != null) {
      parent.repaint(overlay.getX(), overlay.getY(), overlay.getWidth(), overlay.getHeight());
      parent.remove(overlay);
    }
  }

  void setOverlayAlpha(Component target, float alpha) {
    SnapshotOverlay overlay = overlays.get(target);
    if (overlay != null)
      overlay.setAlpha(alpha);
  }

  /**
   * Does nothing when animation is disabled; each fade gets the next sequence number.
   */
  void fadeOut(Component target) {
    if (!Preferences2.isAnimationEnabled())
      return;

    showOverlay(target, 1f, false);
    AnimationScheduler.getInstance().schedule(
      LayoutContainerBase.DEFAULT_DURATION, host.services, sequence++, false,
      new OverlayListener(this, target));
  }
}
