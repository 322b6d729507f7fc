/*
 * Shows a value in a read-only field, for editors that offer no text entry but do have a custom
 * editor. setValue pushes the value into the editor, then either sets text or leaves the text null
 * so that PaintedValueLabel paints the value instead.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Color;
import java.beans.PropertyEditor;

import javax.swing.JComponent;

class PaintedValueEditor extends EditorComponent {
  private final TextField textField;

  PaintedValueEditor(PropertyEditorPanel panel, PropertyEditor editor) {
    super(panel, editor);

    textField = new PaintedValueLabel(this);
    textField.setEditable(false);
    textField.setBackground(LookAndFeelUtils.isDarkLookAndFeel() ? Color.BLACK : Color.WHITE);
  }

  @Override
  JComponent getComponent() {
    return textField;
  }

  @Override
  boolean requestComponentFocus() {
    // Never takes focus, so openCustomEditorIfEmpty clicks the custom button whenever the value is
    // null.
    return false;
  }

  @Override
  Object getValue() {
    return editor.getValue();
  }

  @Override
  void setValue(Object value) {
    setEditorValue(value);

    // Update the text field
    String text = null;
    // Paintable editors get null text, because the label draws the value itself.
    if (!editor.isPaintable()) {
      text = editor.getAsText();

      // fall back to the value's string if the editor provides no text
      if (text == null || text.length() == 0)
        text = (value != null) ? value.toString() : FormObject.NULL_VALUE.toString();
    }
    textField.setText(text);
    textField.setToolTipText((editor instanceof FormPropertyEditor)
        ? ((FormPropertyEditor) editor).getDisplayText() : null);
    // Forces a redraw even when the text is unchanged, for example null to null for a paintable
    // editor.
    textField.repaint();
  }
}
