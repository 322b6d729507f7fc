/*
 * A spinner for table cells. Its formatted text field gets the cell border and left alignment, and
 * on Mac OS X the icon-button font. For a number model it uses an English-locale format, so the
 * decimal separator does not change with the default locale. The step size decides whether
 * fractions are shown. Calls to set a next focusable component are ignored.
 */
package com.garvodor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

class SpinnerEditorField
    extends SpinnerBase
{
    final CellEditorContext owner;
    final SpinnerCellEditor parent;

    SpinnerEditorField(SpinnerCellEditor parent, CellEditorContext owner) {
        this.parent = parent;
        this.owner = owner;
    }

    @Override
    protected JComponent createEditor(SpinnerModel model) {
        // The superclass builds the editor, which is assumed to be a JSpinner.DefaultEditor for
        // the cast on the next line.
        JComponent tf = super.createEditor(model);
        JFormattedTextField jftf = ((JSpinner.DefaultEditor)tf).getTextField();
        jftf.setBorder(CellEditorContext.cellBorder);
        jftf.setHorizontalAlignment(JFormattedTextField.LEFT);

        if (PlatformInfo.IS_MAC_OS_X)
            jftf.setFont(FontUtil.getIconButtonFont(jftf));

        // use an English-locale format so that the decimal separator is always a dot
        JFormattedTextField.AbstractFormatter formatter = jftf.getFormatter();
        // Only a SpinnerNumberModel whose field already uses a NumberFormatter gets the new
        // format; other models keep the default one.
        if (model instanceof SpinnerNumberModel &&
            formatter instanceof NumberFormatter) {
            SpinnerNumberModel snModel = (SpinnerNumberModel)model;
            Number step = snModel.getStepSize();
            boolean isFloatingPoint =
                (step instanceof Float) || (step instanceof Double);
            // A Float or Double step shows at least one and up to twelve fraction digits, so 3.0
            // shows as "3.0" and 2.25 as "2.25"; any other step shows integers, so 7 shows as "7".
            String pattern = isFloatingPoint ? "#0.0###########" : "#0";
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            DecimalFormat format = new DecimalFormat(pattern, symbols);
            ((NumberFormatter)formatter).setFormat(format);
            // Setting the value again makes the field show the current value in the new format,
            // not in the format the field started with.
            jftf.setValue(getValue());
        }

        return tf;
    }

    /**
     * Left empty, so focus-order requests made through this method have no effect on the spinner.
     */
    @Override
    public void setNextFocusableComponent(Component aComponent) {
        // nop
    }
}
