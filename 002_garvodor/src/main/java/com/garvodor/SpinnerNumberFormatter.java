/*
 * Number formatter for a spinner text field that reads and writes its bounds directly on the
 * SpinnerNumberModel, so limits set through either one stay the same, and that parses values into
 * the class of the model's step size.
 */
package com.garvodor;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

class SpinnerNumberFormatter
    extends NumberFormatter
{
  private final SpinnerNumberModel spinnerModel;

  SpinnerNumberFormatter(SpinnerNumberModel model, NumberFormat format) {
    super(format);
    spinnerModel = model;
    // For example, an Integer step size makes parsed text come back as an Integer.
    setValueClass(model.getStepSize().getClass());
  }

  @Override
  public String valueToString(Object value) throws ParseException {
    return super.valueToString(value);
  }

  @Override
  public Object stringToValue(String text) throws ParseException {
    // Null or empty text yields null instead of a parse error.
    if (text == null || text.length() == 0)
      return null;
    return super.stringToValue(text);
  }

  @Override
  public Comparable<?> getMinimum() {
    return spinnerModel.getMinimum();
  }

  @Override
  public void setMinimum(Comparable<?> minimum) {
    spinnerModel.setMinimum(minimum);
  }

  @Override
  public Comparable<?> getMaximum() {
    return spinnerModel.getMaximum();
  }

  @Override
  public void setMaximum(Comparable<?> maximum) {
    spinnerModel.setMaximum(maximum);
  }
}
