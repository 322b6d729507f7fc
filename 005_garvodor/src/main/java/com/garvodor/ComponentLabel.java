package com.garvodor;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * Bordered label that represents an object in the designer.
 */
class ComponentLabel extends JLabel implements HasTarget {

  private final Object value;

/**
 * Creates a labeled holder with the specified backing object, text, and icon.
 */
  ComponentLabel(Object value, String text, Icon icon) {
    this.value = value;
    this.setBorder(
      new CompoundBorder(
        new LineBorder(new SwitchableColor(Color.lightGray, Color.gray)),
        InsetsBorder.DIALOG_INSETS));
    // Text is centered under the icon.
    setHorizontalTextPosition(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.BOTTOM);
    setText(text);
    setIcon(icon);
    // Opaque so the background color set in updateUI is painted.
    setOpaque(true);
  }

  public void updateUI() {
    // Reapplied on every updateUI so the label keeps the designer's colors and font after a
    // look-and-feel switch.
    super.updateUI();
    setBackground(FormDesignerPanel.textFieldBackground);
    setForeground(FormDesignerPanel.textFieldForeground);
    setFont(FormDesignerPanel.textFieldFont);
  }

  void setLabelText(String text) {
    setText(text);
  }

  /**
   * Returns the represented object.
   */
  public Object getTarget() {
    return value;
  }
}
