/*
 * Captures a component's appearance once, at construction, into an ARGB image and paints that
 * image with an adjustable alpha. Later changes to the target are not reflected.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Paints a translucent snapshot of a component.
 */
class SnapshotOverlay extends JComponent {

  Component target;
  boolean hidden;

  private final Image snapshot;
  private float alpha;

/**
 * Initializes the overlay with a snapshot of the target component.
 */
  SnapshotOverlay(Component target) {
    this.target = target;
    setOpaque(false);

    // Validation first makes the snapshot show the current layout of the target.
    target.validate();
    snapshot = new BufferedImage(
      target.getWidth(), target.getHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics g = snapshot.getGraphics();
    target.paint(g);
    g.dispose();
  }

  void setAlpha(float alpha) {
    this.alpha = alpha;
    repaint();
  }

  public void paint(Graphics g) {
    // A copy of the Graphics is used so the composite does not leak to the caller. Alpha stays 0
    // until setAlpha is called.
    g = g.create();
    ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    g.drawImage(snapshot, 0, 0, null);
    g.dispose();
  }
}
