/*
 * Shows a boolean property as a check box whose label reads "true" or "false" to match its state.
 * Only Boolean.TRUE selects it, so null clears it. getValue always returns a Boolean, and setValue
 * never forwards to the property editor.
 */
package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class CheckBoxEditor extends EditorComponent {
  private final JCheckBox checkBox = new JCheckBox("false");

  CheckBoxEditor(PropertyEditorPanel panel, PropertyEditor editor) {
    super(panel, editor);

    checkBox.setOpaque(false);
    checkBox.addItemListener(e -> {
      checkBox.setText((checkBox.isSelected()) ? "true" : "false");
    });
    checkBox.addFocusListener(this);
  }

  @Override
  JComponent getComponent() {
    return checkBox;
  }

  @Override
  public Object getValue() {
    return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
  }

  @Override
  public void setValue(Object value) {
    checkBox.setSelected(Boolean.TRUE.equals(value));
  }
}
