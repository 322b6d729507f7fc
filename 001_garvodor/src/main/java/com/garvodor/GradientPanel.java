package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class GradientPanel
	extends JComponent
	implements SwingConstants
{
  private Color startColor;
  private Color endColor;
  /**
   * HORIZONTAL runs the gradient across the width and VERTICAL down the height. Any other value
   * puts both gradient points at (0,0).
   */
  private int direction = HORIZONTAL;

  /**
   * Creates a gradient panel with two colors.
   *
   * @param startColor the color to be displayed in the upper-left corner
   * @param endColor the color to be displayed in the bottom-right corner
   */
  public GradientPanel(Color startColor, Color endColor) {
    this.startColor = startColor;
    this.endColor = endColor;
  }

  /**
   * Creates a gradient panel that uses the passed color as startColor
   * color and the control (Swing default background) color
   * as endColor.
   *
   * @param startColor the color to be displayed in the upper-left corner
   */
  public GradientPanel(Color startColor) {
	  // The end color is null when the look and feel defines no "control" color, and then nothing
	  // is painted.
	  this(startColor, UIManager.getColor("control"));
  }

  /**
   * Creates a gradient panel without colors.
   * 
   */
  public GradientPanel() {
}

  /**
   * Returns the color to be displayed in the upper-left corner.
   */
  public Color getStartColor() {
    return startColor;
  }

  /**
   * Sets the color to be displayed in the upper-left corner.
   */
  public void setStartColor(Color newColor) {
    startColor = newColor;
    repaint();
  }

  public Color getEndColor() {
    return endColor;
  }

  public void setEndColor(Color newColor) {
    endColor = newColor;
    repaint();
  }

  public int getDirection() {
    return direction;
  }

  public void setDirection(int direction) {
    this.direction = direction;
    repaint();
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    // With either color missing, only the default background painting happens.
    if(startColor == null || endColor == null || !(g instanceof Graphics2D))
    	return;

    // determine painting size
    int width = getWidth();
    int height = getHeight();

    // paint gradient
    GradientPaint paint = new GradientPaint(
    		0,
    		0,
    		startColor,
    		(direction == HORIZONTAL) ? width : 0,
    		(direction == VERTICAL) ? height : 0,
    		endColor,
            true);
    Graphics2D g2d = (Graphics2D) g;
    g2d.setPaint(paint);
    g2d.fillRect(0, 0, width, height);
  }
}
