/*
 * Lets a number spinner's text field hold no value: blank or whitespace-only text parses to null
 * and null formats as empty. Any other text uses the normal number formatter, limited to the
 * model's minimum and maximum.
 */
package com.garvodor;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Number editor of a spinner with a {@link NullableSpinnerModel}: an empty text is
 * the null value, and null shows as empty text.
 */
class NullableSpinnerEditor
	extends JSpinner.NumberEditor
{
	NullableSpinnerEditor( JSpinner spinner ) {
		super( spinner );

		SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		NumberFormatter formatter = new NumberFormatter( getFormat() ) {
			@Override
			public Object stringToValue( String text ) throws ParseException {
				return (text == null || text.trim().isEmpty()) ? null : super.stringToValue( text );
			}

			@Override
			public String valueToString( Object value ) throws ParseException {
				return (value == null) ? "" : super.valueToString( value );
			}
		};
		// Taken from the step size, so an Integer step makes typed text parse to Integer rather
		// than Long.
		formatter.setValueClass( model.getStepSize().getClass() );
		formatter.setMinimum( model.getMinimum() );
		formatter.setMaximum( model.getMaximum() );

		JFormattedTextField textField = getTextField();
		textField.setFormatterFactory( new DefaultFormatterFactory( formatter ) );
		// Shows the spinner's current value through the new formatter, so a null value appears as
		// empty text.
		textField.setValue( spinner.getValue() );
	}
}
