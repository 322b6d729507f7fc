/*
 * Edits a nullable FormPropertyEditor value with a left-aligned spinner whose model is fetched
 * from the editor on every setValue.
 */
package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

class SpinnerValueEditor extends EditorComponent {
  private final IntSpinner spinner;

  SpinnerValueEditor(PropertyEditorPanel panel, PropertyEditor editor) {
    super(panel, editor);

    spinner = new AlignedSpinner();
    // Focus lands on the spinner's inner text field, so the hint listener is attached there.
    spinner.getTextField().addFocusListener(this);
    // setModel can install a new editor, and refresh then reapplies left alignment.
    spinner.addPropertyChangeListener(e -> {
      if ("editor".equals(e.getPropertyName()))
        spinner.refresh(SwingConstants.LEFT);
    });
  }

  @Override
  JComponent getComponent() {
    return spinner;
  }

  @Override
  public Object getValue() {
    Object value = spinner.getValue();
    // An empty spinner reports DEFAULT_VALUE, which PropertyEditorPanel.getValue turns into null.
    return (value != null) ? value : FormPropertyEditor.DEFAULT_VALUE;
  }

  @Override
  public void setValue(Object value) {
    setEditorValue(value);

    // The cast holds because the panel builds this editor only for a nullable FormPropertyEditor.
    spinner.setModel(((FormPropertyEditor) editor).getSpinnerModel());
    spinner.getTextField().selectAll();
  }
}
