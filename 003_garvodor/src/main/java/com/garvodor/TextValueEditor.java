/*
 * Edits a property as free text. The field's validator calls parseText, which applies the text
 * through setAsText and returns null on success or a Status with the exception message on failure.
 * setValue pushes the value into the editor and shows getAsText. After each change, showHint puts
 * a FormPropertyEditor's disabled icon as a left button and its display text as the tooltip.
 */
package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.Icon;
import javax.swing.JComponent;

class TextValueEditor extends EditorComponent implements Validator2 {
  private final TextFieldBase textField;
  private Icon icon;

  TextValueEditor(PropertyEditorPanel panel, PropertyEditor editor) {
    super(panel, editor);

    textField = new TextFieldBase();
    textField.setValidator(this);
    textField.addFocusListener(this);
  }

  @Override
  JComponent getComponent() {
    return textField;
  }

  @Override
  boolean isComponentEnabled() {
    // Enabled state is expressed as editability rather than Component.setEnabled.
    return textField.isEditable();
  }

  @Override
  void setComponentEnabled(boolean enabled) {
    textField.setEditable(enabled);
  }

  @Override
  Object getValue() {
    return editor.getValue();
  }

  @Override
  void setValue(Object value) {
    setEditorValue(value);

    // The displayed text comes from the editor after conversion, not from the raw value.
    textField.setText(editor.getAsText());
    showHint();
  }

  public Status parseText(String text) {
    try {
      editor.setAsText(text);
      showHint();
      return null;
    } catch (Exception ex) {
      return new SimpleStatus(ex.getMessage(), ex);
    }
  }

  private void showHint() {
    Icon icon1 = null;
    String hint = null;
    if (editor instanceof FormPropertyEditor) {
      icon1 = ((FormPropertyEditor) editor).getDisabledIcon();
      hint = ((FormPropertyEditor) editor).getDisplayText();
    }

    // Compares the icon by reference, so the left button is rebuilt only when the icon instance
    // changes, not on every validation.
    if (icon1 != icon) {
      icon = icon1;
      if (icon1 != null)
        textField.setLeftButton(null, icon1, null, null, false);
      else
        textField.removeLeftButton();
    }

    textField.setToolTipText(hint);
  }

  // implementation of "Validator2"
  @Override
  public Status validate(Object newString) {
    return parseText((String) newString);
  }
}
