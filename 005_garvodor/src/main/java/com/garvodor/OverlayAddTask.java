package com.garvodor;

/**
 * Adds overlays to the component tree on the event queue.
 */
class OverlayAddTask implements Runnable {

  final BufferedComponent container;
  final SnapshotOverlay overlay;
  final OverlayManager owner;

  OverlayAddTask(OverlayManager owner, BufferedComponent container, SnapshotOverlay overlay) {
    this.owner = owner;
    this.container = container;
    this.overlay = overlay;
  }

  public void run() {
    // Index 0 puts the overlay first in the child list, so Swing paints it above the wrapped
    // component.
    container.add(overlay, 0);
  }
}
