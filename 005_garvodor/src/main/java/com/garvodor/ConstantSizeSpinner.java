/*
 * Edits the numeric value of a ConstantSize, while a separately attached unit combo box supplies
 * the unit. The spinner swaps its model between an Integer model and a Double model, both with a
 * floor of zero and no maximum. The choice follows SizeUnits.isAbsoluteUnit, and it is made both
 * when a size is loaded and when the combo fires an action. setUnitCombo must run before
 * getConstantSize, setConstantSize or any combo action, because those read the combo without a
 * null check.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SpinnerNumberModel;

/**
 * Spinner for the value of a constant size. The unit is taken
 * from a separate unit combo box.
 */
public class ConstantSizeSpinner
		extends MaxWidthSpinner
		implements ActionListener
{
	private JComboBox unitCombo;

	public ConstantSizeSpinner() {
		// Starts as an Integer model at 0, with minimum 0, no maximum and step 1, so the value is
		// 0 until a size is set.
		setModel(new SpinnerNumberModel( SizeUnits.INTEGER_ZERO, SizeUnits.INTEGER_ZERO, null, SizeUnits.INTEGER_ONE ));
	}

	public Component getUnitCombo() {
		return unitCombo;
	}

	/**
	 * Detaches from the previous combo first, so an old combo no longer converts this spinner; the
	 * cast throws for a non-combo component, and null simply detaches.
	 */
	public void setUnitCombo(Component unitCombo) {
		if (this.unitCombo != null)
			this.unitCombo.removeActionListener(this);

		this.unitCombo = (JComboBox) unitCombo;

		if (this.unitCombo != null)
			this.unitCombo.addActionListener(this);
	}

	public ConstantSize getConstantSize(boolean resizeHorizontal) {
		double value = ((Number)getValue()).doubleValue();
		Object unitObj = unitCombo.getSelectedItem();
		// The "Dialog units" entry resolves to DLUX when resizing horizontally and to DLUY
		// otherwise; any other selection is cast straight to a unit.
		ConstantSize.Unit unit = (unitObj == "Dialog units")
				? (resizeHorizontal ? ConstantSize.DLUX : ConstantSize.DLUY)
				: (ConstantSize.Unit) unitObj;

		return new ConstantSize(value, unit);
	}

	public void setConstantSize(ConstantSize size) {
		double value = size.getValue();
		ConstantSize.Unit unit = size.getUnit();

		if ( SizeUnits.isAbsoluteUnit(unit) ) {
			// The current model is kept when its number type already fits; otherwise a Double
			// model with step 1 replaces it.
			if (getValue() instanceof Double)
				setValue(new Double(value));
			else
				setModel(new SpinnerNumberModel( new Double(value), SizeUnits.DOUBLE_ZERO, null, SizeUnits.DOUBLE_ONE));
		} else {
			// Non-absolute units hold whole numbers, so the value is truncated, e.g. 7.9 becomes
			// 7.
			if (getValue() instanceof Integer)
				setValue((int)value);
			else
				setModel(new SpinnerNumberModel(Integer.valueOf((int) value), SizeUnits.INTEGER_ZERO, null, SizeUnits.INTEGER_ONE));
		}

		// Both dialog-unit directions map back to the single "Dialog units" entry.
		if (unit == ConstantSize.DLUX || unit == ConstantSize.DLUY)
			unitCombo.setSelectedItem("Dialog units");
		else
			unitCombo.setSelectedItem(unit);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object unitObj = unitCombo.getSelectedItem();
		// A prototype size has no numeric value, so the spinner keeps its current model.
		if (unitObj == "Prototype")
			return; // ignore

		boolean absolute = SizeUnits.isAbsoluteUnit(unitObj);

		Number value = (Number)getValue();
		// Converts on a unit change, e.g. Integer 5 becomes Double 5.0 for an absolute unit, and
		// Double 2.7 becomes Integer 2 in the other direction.
		if (absolute && !(value instanceof Double)) {
			setModel(new SpinnerNumberModel( new Double(value.doubleValue()), SizeUnits.DOUBLE_ZERO, null, SizeUnits.DOUBLE_ONE));
		} else if (!absolute && !(value instanceof Integer)) {
			setModel(new SpinnerNumberModel( Integer.valueOf(value.intValue()), SizeUnits.INTEGER_ZERO, null, SizeUnits.INTEGER_ONE));
		}
	}
}
