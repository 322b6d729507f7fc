/*
 * Text field that, after normal painting, lets its owner's property editor paint the value inside
 * the border insets.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

class PaintedValueLabel extends TextField {
  private final PaintedValueEditor owner;

  PaintedValueLabel(PaintedValueEditor owner) {
    this.owner = owner;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (!owner.editor.isPaintable())
      return;

    Rectangle bounds1 = SwingUtilities.calculateInnerArea(this, null);
    // The copy is translated to the inner origin, so paintValue gets a rectangle at (0,0). With
    // 2-pixel insets, it translates by (2,2). Disposing the copy keeps the translation from
    // leaking.
    g = g.create();
    try {
      g.translate(bounds1.x, bounds1.y);
      bounds1.x = 0;
      bounds1.y = 0;
      owner.editor.paintValue(g, bounds1);
    } finally {
      g.dispose();
    }
  }
}
