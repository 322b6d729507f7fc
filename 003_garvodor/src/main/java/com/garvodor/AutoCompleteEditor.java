/*
 * Edits a FormPropertyEditor's display names through a multi-value string-list field that acts as
 * its own validator. Each validation runs parseText, which pushes the field's strings into the
 * editor with setDisplayNames and refreshes the tooltip from getDisplayText. setValue works the
 * other way: it writes the value into the editor, then reloads the field from getDisplayNames.
 * Enabled state is mapped to editability rather than Component.setEnabled.
 */
package com.garvodor;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

class AutoCompleteEditor extends EditorComponent implements Choices {
  private final FormPropertyEditor richEditor;
  private final StringListField autoCompleteField;

  AutoCompleteEditor(PropertyEditorPanel panel, FormPropertyEditor richEditor) {
    super(panel, richEditor);
    this.richEditor = richEditor;

    autoCompleteField = new StringListField();
    autoCompleteField.setMultiValue(true);
    autoCompleteField.addKeyStroke(KeyStroke.getKeyStroke(' '));
    autoCompleteField.addKeyStroke(KeyStroke.getKeyStroke(','));
    autoCompleteField.setValidator(this);
    autoCompleteField.addFocusListener(this);

    String[] optionTags = richEditor.getOptionLabels();
    String[] toolTips = richEditor.getToolTips();
    if (richEditor.getContext().isDesignMode())
      toolTips = PropertyCellEditor.escapeNullTags(toolTips);

    autoCompleteField.setExpression(FormValueUtils.buildLabelledText(optionTags, null));
    autoCompleteField.setToolTips(toolTips);
  }

  @Override
  JComponent getComponent() {
    return autoCompleteField;
  }

  @Override
  boolean isComponentEnabled() {
    return autoCompleteField.isEditable();
  }

  @Override
  void setComponentEnabled(boolean enabled) {
    autoCompleteField.setEditable(enabled);
  }

  @Override
  Object getValue() {
    return editor.getValue();
  }

  @Override
  void setValue(Object value) {
    // The editor must hold the new value before getDisplayNames is read, or the field would show
    // the previous names.
    setEditorValue(value);
    autoCompleteField.setStrings(richEditor.getDisplayNames());
    showHint();
  }

  public Status parseText(String text) {
    try {
      // Values come from the field's parsed string list. An exception from setDisplayNames becomes
      // a failed Status carrying its message, while a null return means the input is accepted.
      String[] values = autoCompleteField.getStrings(true);
      richEditor.setDisplayNames(values);
      showHint();
      return null;
    } catch (Exception ex) {
      return new SimpleStatus(ex.getMessage(), ex);
    }
  }

  private void showHint() {
    String hint = richEditor.getDisplayText();
    autoCompleteField.setToolTipText(hint);
  }

  // implementation of "Choices"
  @Override
  public Status validate(Object newString) {
    return parseText((String) newString);
  }
}
