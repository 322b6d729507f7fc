/*
 * An integer-spinner subclass owned by the cell editor's spinner delegate. When Swing builds its
 * editor, the text field is restyled, and a number formatter gets English decimal symbols so a
 * decimal point is always shown. The precision of the pattern follows the type of the model's step
 * size.
 */
package com.garvodor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

/**
 * Spinner whose number editor uses an English decimal format.
 */
class NumberSpinnerEditor
	extends IntSpinner
{
	final PropertyCellEditor owner;
	final PropertyCellEditor.SpinnerEditorDelegate spinnerDelegate;

	NumberSpinnerEditor(PropertyCellEditor.SpinnerEditorDelegate delegate, PropertyCellEditor owner) {
		super();
		spinnerDelegate = delegate;
		this.owner = owner;
	}

	@Override
	protected JComponent createEditor(SpinnerModel model) {
		JComponent editor = super.createEditor(model);
		JFormattedTextField tf = ((DefaultEditor)editor).getTextField();
		tf.setBorder(PropertyCellEditor.PADDED_ERROR_BORDER);
		tf.setHorizontalAlignment(JFormattedTextField.LEFT);
		if (JavaVersions.isMac)
			tf.setFont(SegmentedButtons.getIconButtonFont(tf));
		JFormattedTextField.AbstractFormatter formatter = tf.getFormatter();
		if (model instanceof SpinnerNumberModel && formatter instanceof NumberFormatter) {
			// Replace the decimal formatter with an English one (for showing decimal point)
			Number step = ((SpinnerNumberModel)model).getStepSize();
			// A Float or Double step chooses the fractional pattern. For example, a step of 0.5
			// shows 2.5 as "2.5" and 3 as "3.0", with one to twelve decimals, while an Integer
			// step uses "#0".
			boolean floatEditor = (step instanceof Float || step instanceof Double);
			String pattern = floatEditor ? "#0.0###########" : "#0";
			DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
			DecimalFormat format = new DecimalFormat(pattern, otherSymbols);
			((NumberFormatter)formatter).setFormat(format);
			// Setting the value again makes the shown text come from the new format.
			tf.setValue(getValue());
		}
		return editor;
	}

	/**
	 * Ignores the next focusable component.
	 */
	@Override
	public void setNextFocusableComponent(Component aComponent) {
		// ignore
	}
}
