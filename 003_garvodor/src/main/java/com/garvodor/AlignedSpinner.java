/*
 * Overrides how the spinner builds its editor so that, right after the superclass creates it, the
 * editor's text field is set to left alignment.
 */
package com.garvodor;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;

/**
 * Spinner that keeps the text left-aligned.
 */
class AlignedSpinner extends IntSpinner {
  @Override
  protected JComponent createEditor(SpinnerModel model) {
    JComponent editor = super.createEditor(model);
    ((JSpinner.DefaultEditor) editor).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
    return editor;
  }
}
