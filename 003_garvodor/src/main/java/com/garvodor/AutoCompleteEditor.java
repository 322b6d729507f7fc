package com.garvodor;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

class AutoCompleteEditor extends EditorComponent implements Choices {
  private final FormPropertyEditor richEditor;
  private final AutoCompleteField autoCompleteField;

  AutoCompleteEditor(PropertyEditorPanel panel, FormPropertyEditor richEditor) {
    super(panel, richEditor);
    this.richEditor = richEditor;

    autoCompleteField = new AutoCompleteField();
    // Space and comma separate entries in the field.
    autoCompleteField.addSeparatorKey(KeyStroke.getKeyStroke(' '));
    autoCompleteField.addSeparatorKey(KeyStroke.getKeyStroke(','));
    // Each validation parses the text back into the rich editor's display names.
    autoCompleteField.setValidator(this);
    autoCompleteField.addFocusListener(this);

    // Option labels become the displayed items and tooltips the values. In design mode the
    // tooltips are escaped first.
    String[] optionTags = richEditor.getOptionLabels();
    String[] toolTips = richEditor.getToolTips();
    if (richEditor.getContext().isDesignMode())
      toolTips = TagUtils.escapeNullTags(toolTips);

    autoCompleteField.setDisplayItems(LabelledTextUtils.buildLabelledText(optionTags, null));
    autoCompleteField.setValues(toolTips);
  }

  @Override
  JComponent getComponent() {
    return autoCompleteField;
  }

  @Override
  boolean isComponentEnabled() {
    // Enablement maps to editability, so a disabled field keeps showing its text and still counts
    // as disabled for focus requests.
    return autoCompleteField.isEditable();
  }

  @Override
  void setComponentEnabled(boolean enabled) {
    autoCompleteField.setEditable(enabled);
  }

  @Override
  Object getValue() {
    // The value lives in the property editor, not in the field text.
    return editor.getValue();
  }

  @Override
  void setValue(Object value) {
    setEditorValue(value);
    autoCompleteField.setDisplayItems(richEditor.getDisplayNames());
    showHint();
  }

  public Status parseText(String text) {
    try {
      String[] values = autoCompleteField.getValues(true);
      richEditor.setDisplayNames(values);
      showHint();
      return null;
    } catch (Exception ex) {
      // Any parse exception becomes a status carrying its message; null means the text was
      // accepted.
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
